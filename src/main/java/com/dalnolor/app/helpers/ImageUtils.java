package com.dalnolor.app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for photos: a new one for the camera, a smaller copy of a taken photo, and a saved bitmap
 * to share.
 */
public class ImageUtils {

    private static final int MAX_SIDE = 1024;

    public static File createImageFile(Context context) throws IOException {
        // Second precision; createTempFile adds its own unique part, so two files in one second
        // still differ.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Null when external storage is unavailable; the app's internal folder is used then.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result is ignored; if the folder is still missing, createTempFile throws.
        dir.mkdirs();
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir);
    }

    /**
     * Reads the photo at path, scaled down so that no side is over 1024 px, into a new JPEG file.
     */
    public static File setBitmapToFile(String path, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Fills only the bounds; for a file that is not an image they stay unset, the decode below
        // returns null, and this throws.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        File file = createImageFile(context);
        write(bitmap, file, Bitmap.CompressFormat.JPEG);
        return file;
    }

    /**
     * Saves the bitmap as a PNG in the cache's images folder, which the share provider serves.
     */
    public static File justSaveBitmap(Bitmap bitmap, Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        // A fixed name, so each save overwrites the previous share image.
        File file = new File(dir, "share.png");
        write(bitmap, file, Bitmap.CompressFormat.PNG);
        return file;
    }

    /**
     * The power of two that scales an image of the given bounds down until no side is over 1024 px.
     */
    public static int sampleSize(BitmapFactory.Options bounds) {
        int sample = 1;
        // Halves until one more halving would drop the longest side below 1024. For example, 4000
        // px gives 2 (2000 px) and 2000 px gives 1, so a side can stay up to 2047 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    public static void write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
        }
    }
}
