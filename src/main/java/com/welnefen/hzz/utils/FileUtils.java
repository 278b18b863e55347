/*
 * Formats a byte count with the unit that keeps the number under 1024, stepping by 1024 each time.
 */
package com.welnefen.hzz.utils;

import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * A file size for people: 512 gives "512B", 2048 "2.00KB", 3145728 "3.00MB".
     */
    public static String formatFileLength(long length) {
        if (length < 1024) {
            return length + "B";
        } else if (length < 1024 * 1024) {
            // Locale.US keeps a dot as the decimal mark whatever the device language.
            return String.format(Locale.US, "%.2fKB", length / 1024.0);
        } else if (length < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", length / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", length / (1024.0 * 1024 * 1024));
    }
}
