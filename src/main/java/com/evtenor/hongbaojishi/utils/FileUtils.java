/*
 * Reads a named file from the app's private files directory whole into a string decoded as UTF-8,
 * logging any failure and answering "".
 */
package com.evtenor.hongbaojishi.utils;

import com.evtenor.hongbaojishi.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class FileUtils {

    /** The text of a file in the app's files dir; "" when it is missing or unreadable. */
    public static String readFileContent(String fileName) {
        File file = new File(AppContext.getContext().getFilesDir(), fileName);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Loops until read returns -1 at end of file, copying each chunk of up to 4096 bytes
            // into the in-memory stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e("FileUtils", e.getMessage());
            return "";
        }
    }
}
