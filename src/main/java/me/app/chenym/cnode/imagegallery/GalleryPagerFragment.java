/*
 * Shows one zoomable image in the gallery pager, loaded with Glide. loadData takes the first url
 * from the arguments that newInstance stored, and the hosting activity can call showImage later to
 * load a url again. A Glide listener hides the progress bar when the image is ready or has failed.
 * A tap on the photo finishes the host activity, and leaving the page resets the zoom.
 */
package me.app.chenym.cnode.imagegallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.ToastUtils;
import me.app.chenym.cnode.base.fragments.BaseFragment;
import me.app.chenym.library.progress.ProgressBarCircularIndeterminate;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryPagerFragment extends BaseFragment {

    /**
     * Created lazily by getImageLoader and reused for every later load.
     */
    protected RequestManager requestManager;

    @BindView(R.id.pager_item_gallery_loading_progress)
    ProgressBarCircularIndeterminate mProgressBar;

    @BindView(R.id.pager_item_gallery_image_view)
    PhotoView mPhotoView;

    @Override
    protected int getLayoutId() {
        return R.layout.pager_item_gallery_image;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // Zoom is kept between 1x and 3x and starts unzoomed, with the image fitted inside the
        // view.
        mPhotoView.setMinimumScale(1);
        mPhotoView.setMaximumScale(3);
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPhotoView.setScale(1);

        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap anywhere on the photo closes the whole gallery, not just this page.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {
        // Resets the zoom so that a page swiped away comes back unzoomed.
        mPhotoView.setScale(1);
    }

    @Override
    protected void loadData() {
        // The key must match the one written in newInstance.
        loadImage(getArguments().getString("KEY_ARG_URL"));
    }

    @Override
    public synchronized RequestManager getImageLoader() {
        // Glide.with(this) ties the requests to this fragment's lifecycle. The synchronized check
        // keeps two callers from building two managers.
        if (requestManager == null) {
            requestManager = Glide.with(this);
        }
        return requestManager;
    }

    /**
     * pos is not used, and a null url leaves the current image as it is.
     */
    public void showImage(int pos, String url) {
        if (url != null) loadImage(url);
    }

    private void loadImage(String url) {
        // DiskCacheStrategy.SOURCE caches the original downloaded data rather than resized copies.
        getImageLoader().load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // On failure both views are hidden, which leaves the page blank, and a toast
                // reports the error.
                mProgressBar.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.GONE);
                ToastUtils.show("加载失败");
                // Returning false from both callbacks lets Glide still do its own handling, such
                // as setting the loaded image on mPhotoView.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean
                    isFromMemoryCache, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mPhotoView);
    }

    public static Fragment newInstance(String url) {
        // The url goes into the arguments Bundle rather than a field, because the system keeps
        // arguments when it recreates the fragment.
        GalleryPagerFragment fragment = new GalleryPagerFragment();
        Bundle args = new Bundle();
        args.putString("KEY_ARG_URL", url);
        fragment.setArguments(args);
        return fragment;
    }

}
