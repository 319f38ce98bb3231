/*
 * Formats a byte count with two decimals in the largest unit it reaches; anything below 1 MB,
 * including 0, is shown in KB.
 */
package com.home.udianshijia.utils;

import java.util.Locale;

/**
 * 字节数转成可读的大小，例如 1.50GB、23.40MB、512.00KB
 */
public class BytesUtil {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    public static String bytes2kb(long bytes) {
        if (bytes >= GB) {
            return String.format(Locale.US, "%.2fGB", (float) bytes / GB);
        } else if (bytes >= MB) {
            return String.format(Locale.US, "%.2fMB", (float) bytes / MB);
        }
        return String.format(Locale.US, "%.2fKB", (float) bytes / KB);
    }
}
