package me.app.chenym.library.picker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

// This class represent one of the folders in the gallery
public class ImageBucket implements Parcelable {
    /**
     * The number of images in the bucket
     */
    public int count;

    /**
     * The bucket name
     */

    public String name;

    /**
     * The list of images
     */
    public ArrayList<ImageItem> images;

    /**
     * count is kept separately by callers and is not derived from images.
     */
    public ImageBucket() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them: count, name, images. Both sides
     * must change together.
     */
    protected ImageBucket(Parcel in) {
        count = in.readInt();
        name = in.readString();
        // A null list is written by writeTypedList as a marker and comes back as null.
        images = in.createTypedArrayList(ImageItem.CREATOR);
    }

    public static final Creator<ImageBucket> CREATOR = new Creator<ImageBucket>() {
        @Override
        public ImageBucket createFromParcel(Parcel source) {
            return new ImageBucket(source);
        }

        @Override
        public ImageBucket[] newArray(int size) {
            return new ImageBucket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.name);
        dest.writeTypedList(this.images);
    }
}
