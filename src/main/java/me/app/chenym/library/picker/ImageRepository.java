/*
 * Builds a list of gallery folders from the device's external image store through a
 * ContentResolver. The single shared instance needs init with a Context first. Each getBuckets
 * call then reads the thumbnails table into a map keyed by image id and reads the images table. It
 * groups each image into an ImageBucket keyed by bucket id and attaches its thumbnail path from
 * that map. Both maps are cleared and refilled on every load.
 */
package me.app.chenym.library.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageRepository {
    private ContentResolver contentResolver;
    /**
     * Maps an image id, as a decimal string, to its thumbnail file path; the int id is turned into
     * a string so keys match the string ids read from the images table.
     */
    private HashMap<String, String> thumbnails = new HashMap<>();
    private HashMap<String, ImageBucket> buckets = new HashMap<>();
    private Context context;

    private ImageRepository() {

    }

    boolean loaded = false;

    private static ImageRepository instance;

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public static ImageRepository getInstance() {
        if (instance == null) {
            instance = new ImageRepository();
        }
        return instance;
    }

    /**
     * Only the first Context is kept and later calls are ignored; init must run before getBuckets,
     * since the resolver is only set here.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
            contentResolver = context.getContentResolver();
        }
    }

    private void loadThumbnails() {
        final String[] projection = {
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA
        };
        final Cursor thumbnailCursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        readThumbnails(thumbnailCursor);
        thumbnailCursor.close();
    }

    private void readThumbnails(Cursor thumbnailCursor) {
        thumbnails.clear();
        if (thumbnailCursor.moveToFirst()) {
            int thumbnailImageID = thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int thumbnailPathCol = thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                int thumbnailImageId = thumbnailCursor.getInt(thumbnailImageID);
                String thumbnailPath = thumbnailCursor.getString(thumbnailPathCol);
                // For example, a thumbnail row with image id 42 is stored under key "42"; a later
                // row for the same image replaces the earlier path.
                thumbnails.put(thumbnailImageId + "", thumbnailPath);
            } while (thumbnailCursor.moveToNext());
        }
    }

    private void loadBuckets() {
        loadThumbnails();
        buckets.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);

        if (cursor.moveToFirst()) {
            int photoIDIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int photoPathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

            do {
                String _id = cursor.getString(photoIDIndex);
                String path = cursor.getString(photoPathIndex);
                String bucketName = cursor.getString(bucketDisplayNameIndex);
                String bucketId = cursor.getString(bucketIdIndex);

                // Images sharing a bucket id go into one bucket; the first image seen for an id
                // creates it and supplies its display name, and count rises by one per image, so
                // it matches images.size().
                ImageBucket bucket = buckets.get(bucketId);

                if (bucket == null) {
                    bucket = new ImageBucket();
                    buckets.put(bucketId, bucket);
                    bucket.images = new ArrayList<>();
                    bucket.name = bucketName;
                }

                bucket.count++;
                ImageItem imageItem = new ImageItem();
                imageItem.setId(_id);
                imageItem.setPath(path);
                // Images with no thumbnail row get a null thumbnail path.
                imageItem.setThumbnailPath(thumbnails.get(_id));
                bucket.images.add(imageItem);

            } while (cursor.moveToNext());
        }
        cursor.close();
        loaded = true;
    }

    /**
     * Each call queries the media store again, so the list reflects current content; its order
     * follows HashMap iteration and is not sorted.
     */
    public List<ImageBucket> getBuckets() {
        loadBuckets();
        List<ImageBucket> imageBuckets = new ArrayList<>();
        for (Map.Entry<String, ImageBucket> entry : buckets.entrySet()) {
            imageBuckets.add(entry.getValue());
        }

        return imageBuckets;
    }
}
