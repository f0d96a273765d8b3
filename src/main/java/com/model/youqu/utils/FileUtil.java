package com.model.youqu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.model.youqu.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * Reads an asset as UTF-8 text, or returns null when it cannot be read.
     */
    public static String getFromAssets(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The path of a file with this name in the app's cache directory.
     */
    public static String getCacheFilePath(String name) {
        return new File(MainApplication.getContext().getCacheDir(), name).getAbsolutePath();
    }

    /**
     * Saves the bitmap as a JPEG named name + ".jpg" in the cache directory and returns its path,
     * or null when it cannot be written.
     */
    public static String createFile(Bitmap bitmap, String name) {
        String path = getCacheFilePath(name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
