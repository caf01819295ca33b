/*
 * Holds the one Context set by init and shows short toasts with it. init must run before any show,
 * since both show methods use that context.
 */
package me.app.chenym.cnode.base;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局 Toast，init 后任何地方都可以直接提示
 */
public final class ToastUtils {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(context.getString(resId));
    }
}
