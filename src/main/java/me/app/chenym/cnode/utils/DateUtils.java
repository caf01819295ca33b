/*
 * Formats a Date in the device's default time zone. A new SimpleDateFormat is made on each call
 * because that class cannot be shared between threads.
 */
package me.app.chenym.cnode.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * 格式化为 "yyyy-MM-dd HH:mm"，null 为空字符串
     */
    public static String format(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
