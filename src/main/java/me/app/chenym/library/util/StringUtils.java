/*
 * Treats null, the empty string and the text "null" in any letter case as empty; strings of only
 * whitespace are not empty.
 */
package me.app.chenym.library.util;

/**
 * 字符串工具类
 * 
 * 
 */
public final class StringUtils {

	/**
	 * 判断字符串是否为null、空字符串或"null"
	 * 
	 * @param str
	 * @return boolean
	 * */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0
				|| "null".equalsIgnoreCase(str) || str.isEmpty()
				|| "".equals(str);
	}

}
