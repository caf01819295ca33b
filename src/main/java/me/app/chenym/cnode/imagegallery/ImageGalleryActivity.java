/*
 * Full-screen pager of images. startGallery packs the urls, start index and save and cookie flags
 * into an Intent, initData reads them back, and initViews builds one GalleryPagerFragment per url
 * and opens the pager at the start index after clamping it. onPageSelected keeps position, the
 * counter text and the shown page in step, and position also picks the image the save button
 * stores. Saving downloads the current image through Glide, copies it into the public
 * Pictures/CNode folder on a background thread, and reports the result on the UI thread.
 */
package me.app.chenym.cnode.imagegallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.activities.BaseActivity;
import me.app.chenym.cnode.utils.BackgroundExecutor;
import me.app.chenym.cnode.utils.FileUtils;
import me.app.chenym.cnode.widget.PreviewerViewPager;
import me.app.chenym.library.base.BaseAppCompatActivity;
import me.app.chenym.library.helper.ActivityHelper;

public class ImageGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Built lazily by getImageLoader and tied to this activity's lifecycle.
     */
    protected RequestManager requestManager;

    @BindView(R.id.common_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.vp_image)
    PreviewerViewPager mImagePager;

    @BindView(R.id.tv_index)
    TextView mIndexText;

    /**
     * Filled from the Intent in initData. The code below reads imageUrls.length and indexes into
     * the array, so it expects at least one url, which startGallery ensures.
     */
    private String[] imageUrls;
    /**
     * Index of the page on screen. onPageSelected updates it and saveImage reads it.
     */
    private int position;
    private boolean saveEnabled;
    private boolean cookieNeeded;

    @Override
    public synchronized RequestManager getImageLoader() {
        if (requestManager == null) {
            requestManager = Glide.with(this);
        }
        return requestManager;
    }

    /**
     * Single-url form with saving allowed.
     */
    public static void startGallery(Context context, String url) {
        startGallery(context, url, true);
    }

    public static void startGallery(Context context, String url, boolean save) {
        // A null url starts nothing.
        if (url == null) return;
        startGallery(context, new String[]{url}, 0, save);
    }

    public static void startGallery(Context context, String[] imageUrls, int position, boolean save) {
        startGallery(context, imageUrls, position, save, false);
    }

    public static void startGallery(Context context, String[] imageUrls, int position, boolean save, boolean cookieNeeded) {
        // A null or empty array starts nothing, so an activity started from here always gets at
        // least one url.
        if (imageUrls == null || imageUrls.length == 0) return;
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        // These keys must match the ones read in initData.
        intent.putExtra("images", imageUrls);
        intent.putExtra("position", position);
        intent.putExtra("save", save);
        intent.putExtra("cookie_need", cookieNeeded);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle extras) {
        // When a key is missing, the defaults are: start at 0, saving on, cookies off.
        imageUrls = extras.getStringArray("images");
        position = extras.getInt("position", 0);
        saveEnabled = extras.getBoolean("save", true);
        cookieNeeded = extras.getBoolean("cookie_need", false);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.SwipeDirection getSwipeDirection() {
        return BaseAppCompatActivity.SwipeDirection.RIGHT;
    }

    @Override
    protected void initStatusBar() {
        ActivityHelper.setStatusBarColor(this, getResources().getColor(android.R.color.transparent), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.app_close));

        // When saving is off the button is hidden, so onClick never receives a click from it.
        if (saveEnabled) {
            findViewById(R.id.iv_save).setOnClickListener(this);
        } else {
            findViewById(R.id.iv_save).setVisibility(View.GONE);
        }

        final int size = imageUrls.length;
        // An out-of-range start index falls back to the first image. For example, position 5 with
        // 3 urls becomes 0, and the counter reads 1/3.
        if (position < 0 || position >= size) position = 0;
        // With a single image the counter is hidden, though its text is still set.
        if (size == 1) mIndexText.setVisibility(View.GONE);
        mIndexText.setText(String.format("%s/%s", position + 1, size));
        // The limit equals the image count, so every page's fragment stays alive once created and
        // keeps its loaded image.
        mImagePager.setOffscreenPageLimit(size);
        // The adapter receives a List view backed by the same url array.
        mImagePager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager(), Arrays.asList(imageUrls)));
        mImagePager.setCurrentItem(position);
        // Added after the start page is set: its fragment isn't attached yet and loads its own url.
        mImagePager.addOnPageChangeListener(this);

        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled here.
        switch (v.getId()) {
            case R.id.iv_save:
                saveImage();
                break;
        }
    }

    private void saveImage() {
        // Without mounted external storage nothing is downloaded, and only a toast is shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, R.string.gallery_save_file_not_have_external_storage, Toast.LENGTH_SHORT).show();
        } else {
            // Saves the page currently on screen, as tracked by position.
            String url = imageUrls[position];
            // Integer.MIN_VALUE for width and height asks Glide for the image at its original
            // size. The Future completes with the downloaded file.
            final Future<File> future = getImageLoader().load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
            // future.get blocks until the download ends, so the wait runs on the background
            // executor instead of the UI thread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File file = future.get();
                        if (file != null && file.exists()) {
                            // The file extension comes from the decoded MIME type; for example,
                            // image/png gives png.
                            final String suffix = ImageUtils.getImageSuffix(file.getAbsolutePath());
                            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "CNode";
                            File externalSaveFile = new File(path);
                            // If the folder is absent and cannot be created, the save is reported
                            // as failed.
                            if (!externalSaveFile.exists() && !externalSaveFile.mkdirs()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSaveResult(false, null);
                                    }
                                });
                            } else {
                                // File names use the current time in milliseconds, such as
                                // IMG_<millis>.png for a PNG, so repeated saves of the same image
                                // make separate files.
                                final File destFile = new File(externalSaveFile, String.format("IMG_%s.%s", System.currentTimeMillis(), suffix));
                                final boolean saveSuccess = FileUtils.copyFile(file, destFile);

                                // Toasts and the broadcast are made on the UI thread, so each
                                // result is posted back with runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSaveResult(saveSuccess, destFile);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, including a failed or interrupted download, shows the
                        // failure toast.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSaveResult(false, null);
                            }
                        });
                    }
                }
            });
        }
    }

    private void showSaveResult(boolean save, File destFile) {
        if (save) {
            // The media scanner broadcast makes the new file appear in gallery apps.
            Uri uri = Uri.fromFile(destFile);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            Toast.makeText(ImageGalleryActivity.this, R.string.gallery_save_file_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ImageGalleryActivity.this, R.string.gallery_save_file_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the saved index in step with the page on screen; the parameter shadows the field,
        // hence this.position.
        this.position = position;
        // instantiateItem returns the fragment the pager already has for this position and creates
        // one only if none exists. showImage then loads that page's url again.
        mIndexText.setText(String.format("%s/%s", position + 1, imageUrls.length));
        ((GalleryPagerFragment) mImagePager.getAdapter().instantiateItem(mImagePager, position))
                .showImage(position, imageUrls[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds fragments from the url list. FragmentPagerAdapter calls getItem only for positions
     * that have no fragment in the manager yet.
     */
    private class PreviewPagerAdapter extends FragmentPagerAdapter {

        private List<String> imageUrls;

        public PreviewPagerAdapter(FragmentManager fm, List<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public Fragment getItem(int position) {
            return GalleryPagerFragment.newInstance(imageUrls.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager.
            return imageUrls != null ? imageUrls.size() : 0;
        }

    }

}
