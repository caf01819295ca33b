/*
 * Hides the navigation bar through reflection on devices reported as having a SmartBar.
 */
package me.app.chenym.library.util;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 虚拟按键的隐藏
 *
 * 
 */
public final class NavBarUtils {

	/**
	 * 在有SmartBar的设备上隐藏虚拟按键
	 * 
	 * @param view
	 *            任意View
	 */
	public static void hideNavigationBar(View view) {

		if (hasSmartBar()) {
			try {
				Method method = View.class.getMethod("setSystemUiVisibility",
						int.class);
				Field field = View.class
						.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
				Object flag = null;
				try {
					// If reading the static flag fails, flag stays null and the invoke below
					// throws; the outer catch prints that exception.
					flag = field.get(null);
				} catch (Exception ex) {

				}
				method.invoke(view, flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 是否有SmartBar
	 * 
	 * @return 是否有SmartBar
	 */
	public static boolean hasSmartBar() {
		try {
			// 通过反射调用Build.hasSmartBar()
			Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
			// Uses Build.hasSmartBar when the platform has it; otherwise the device name decides,
			// and only "mx2" counts as having one.
			return (Boolean) method.invoke(null);
		} catch (Exception e) {
		}
		// 反射不到Build.hasSmartBar()
		if (android.os.Build.DEVICE.equals("mx2")) {
			return true;
		} else if (android.os.Build.DEVICE.equals("mx") || android.os.Build.DEVICE.equals("m9")) {
			return false;
		}
		return false;
	}
}
