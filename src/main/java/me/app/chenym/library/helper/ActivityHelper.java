/*
 * Static helpers that bind annotated views and tint the status bar with a darkened color. The
 * color is drawn on a DrawerLayout when one is given and on the window otherwise.
 */
package me.app.chenym.library.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Activity 辅助：绑定控件与设置状态栏颜色
 */
public final class ActivityHelper {

    /**
     * 绑定 Activity 中用 @BindView 标注的控件
     */
    public static void setup(Activity activity) {
        ButterKnife.bind(activity);
    }

    /**
     * 带抽屉的页面：状态栏颜色画在 DrawerLayout 上，抽屉打开时也能盖住状态栏
     */
    public static void setStatusBar(Activity activity, View drawerLayout, int color, int alpha) {
        int statusColor = darken(color, alpha);
        // Any other view falls back to the window path, which darkens the color itself, so the raw
        // color is passed on.
        if (drawerLayout instanceof DrawerLayout) {
            ((DrawerLayout) drawerLayout).setStatusBarBackgroundColor(statusColor);
        } else {
            setStatusBarColor(activity, color, alpha);
        }
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        // Window status bar colors exist only from Lollipop on; on older versions the status bar
        // is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(darken(color, alpha));
        }
    }

    /**
     * alpha 为 0~255 的加深程度，0 表示原色
     */
    private static int darken(int color, int alpha) {
        // Each channel is scaled by 1 - alpha/255 and rounded, and the color's own alpha is kept.
        // For example, red 200 with alpha 51 gives 200 × 0.8 = 160.
        float a = 1 - alpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * a + 0.5),
                (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5));
    }
}
