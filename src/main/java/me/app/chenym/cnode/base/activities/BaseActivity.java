/*
 * Base for ordinary pages. It creates one Glide RequestManager for this activity on first use, so
 * image loads follow the activity's lifecycle.
 */
package me.app.chenym.cnode.base.activities;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import me.app.chenym.library.base.BaseAppCompatActivity;

/**
 * 普通页面的基类，提供跟随页面生命周期的图片加载器
 */
public abstract class BaseActivity extends BaseAppCompatActivity {

    protected RequestManager requestManager;

    public synchronized RequestManager getImageLoader() {
        // Synchronized, so the manager is created only once even when two threads call this
        // together.
        if (requestManager == null) {
            requestManager = Glide.with(this);
        }
        return requestManager;
    }
}
