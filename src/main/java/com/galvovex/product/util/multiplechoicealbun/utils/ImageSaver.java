package com.galvovex.product.util.multiplechoicealbun.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures as JPEG files into the app's image folder on external storage.
 */
public class ImageSaver {

    /** The path of the saved file, or null when there is no picture or it can't be written. */
    public static String save(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "newsclient/images");
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
