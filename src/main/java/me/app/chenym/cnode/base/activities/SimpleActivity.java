/*
 * Base for simple pages: it supplies no loading target view and exposes the activity itself as its
 * Context.
 */
package me.app.chenym.cnode.base.activities;

import android.content.Context;
import android.view.View;

import me.app.chenym.library.base.BaseAppCompatActivity;

/**
 * 不滑动返回、不显示占位的页面，如启动页与主页
 */
public abstract class SimpleActivity extends BaseAppCompatActivity {

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    protected Context getContext() {
        return this;
    }
}
