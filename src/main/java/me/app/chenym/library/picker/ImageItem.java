/*
 * Holds one gallery image as three strings (an id, a thumbnail path and a full path) and lets it
 * travel in a Parcel, so lists of images can be passed between Android components.
 */
package me.app.chenym.library.picker;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 数据源
 */
public class ImageItem implements Parcelable {

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one order
     * without the other would put values into the wrong fields.
     */
    private ImageItem(Parcel parcel) {
        this.id = parcel.readString();
        this.thumbnailPath = parcel.readString();
        this.path = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.thumbnailPath);
        dest.writeString(path);
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    public ImageItem() {

    }

    private String id;

    /**
     * 缩略图路径
     */
    private String thumbnailPath;

    /**
     * 图片路径
     */
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
