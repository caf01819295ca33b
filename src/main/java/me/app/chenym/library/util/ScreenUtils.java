/*
 * Returns the default display's size in pixels as a Point, with x as width and y as height, read
 * through the WindowManager of the given Context.
 */
package me.app.chenym.library.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕工具类
 * 
 * 
 */
public final class ScreenUtils {

	/**
	 * 获取屏幕宽高
	 * 
	 * @param context
	 *            上下文
	 * @return 屏幕宽高
	 */
	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		return size;

	}

}
