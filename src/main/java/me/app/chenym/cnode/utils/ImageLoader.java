/*
 * Both overloads end in the same Glide chain. Passing a page's RequestManager ties the load to
 * that page; passing a Context lets Glide.with pick the manager.
 */
package me.app.chenym.cnode.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 用 Glide 把网络图片加载进 ImageView，加载完成前显示占位图
 */
public final class ImageLoader {

    public static void load(Context context, ImageView view, String url, int placeholder) {
        load(Glide.with(context), view, url, placeholder);
    }

    public static void load(RequestManager manager, ImageView view, String url, int placeholder) {
        manager.load(url).placeholder(placeholder).into(view);
    }
}
