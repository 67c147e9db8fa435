package com.blankj.utilcode.util;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for utilcode's FileUtils: the only served utilcode keeps getFileSize(File) private.
 * Gives a file's size as readable text; "" for null or a missing file.
 */
public class FileUtils {

    public static String getFileSize(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        long bytes = file.length();
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
    }
}
