/*
 * Fragment base that builds a PlaceholderController on the view from getLoadingTargetView when
 * first needed. Loading, error and network-error display all go through that controller, and
 * restore brings back the original content to hide them; each display method does nothing while
 * that view is null. The class also holds a Glide RequestManager created on first use and a helper
 * that starts an activity with optional extras.
 */
package me.app.chenym.cnode.base.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import me.app.chenym.library.base.BaseLazyFragment;
import me.app.chenym.library.placeholder.PlaceholderController;

/**
 * 页面 Fragment 的基类：在 getLoadingTargetView 给出的 View 上显示加载、错误与无网络占位
 */
public abstract class BaseFragment extends BaseLazyFragment {

    protected RequestManager requestManager;

    private PlaceholderController placeholderController;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Dropping the controller on each new view means a recreated view gets a controller bound
        // to its own target view, not to the earlier view's.
        placeholderController = null;
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 占位替换的目标 View，null 表示不显示占位
     */
    protected abstract View getLoadingTargetView();

    private PlaceholderController placeholder() {
        // While getLoadingTargetView returns null, nothing is cached, so a later call can still
        // create the controller.
        if (placeholderController == null && getLoadingTargetView() != null) {
            placeholderController = new PlaceholderController(getLoadingTargetView());
        }
        return placeholderController;
    }

    protected void toggleNetworkError(boolean toggle, View.OnClickListener listener) {
        if (placeholder() == null) return;
        if (toggle) {
            placeholder().showNetworkError(listener);
        } else {
            placeholder().restore();
        }
    }

    protected void toggleShowError(boolean toggle, String message, View.OnClickListener listener) {
        if (placeholder() == null) return;
        if (toggle) {
            placeholder().showError(message, listener);
        } else {
            placeholder().restore();
        }
    }

    public void showLoading(String message) {
        if (placeholder() != null) placeholder().showLoading(message);
    }

    public void hideLoading() {
        if (placeholder() != null) placeholder().restore();
    }

    public void showError(String message) {
        // showError and onLoadFailed both end in the error placeholder with no retry listener.
        onLoadFailed(message);
    }

    public void onLoadFailed(String message) {
        toggleShowError(true, message, null);
    }

    public synchronized RequestManager getImageLoader() {
        if (requestManager == null) {
            requestManager = Glide.with(this);
        }
        return requestManager;
    }

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
