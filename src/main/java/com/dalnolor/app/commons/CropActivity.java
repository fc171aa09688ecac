/*
 * onCreate builds the preview in one pass: load() turns the intent extras into a Uri and decodes
 * it twice (bounds first, then pixels with ImageUtils.sampleSize), crop() cuts the centre, and the
 * result stays in mCropped for both the image view and save(). Any IOException on that path ends
 * the screen before the buttons get listeners. save() writes mCropped to a fresh file from
 * ImageUtils.createImageFile and finishes whether or not the write worked.
 */
package com.dalnolor.app.commons;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.Constants;
import com.dalnolor.app.helpers.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Crops the middle of a photo (a file "path" or a "path_uri") to a square, or with
 * "rectangle_crop" to a 16:9 rectangle, shows it, and on confirm returns the cropped JPEG's Uri
 * under "result-path". Cancel, or a photo that can't be read, returns RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity {

    /**
     * Width over height for rectangle mode; square mode uses a ratio of 1.
     */
    private static final float RECT_RATIO = 16f / 9f;

    /**
     * Set only in onCreate. The done button is wired only after a successful crop, so save() never
     * sees it null.
     */
    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.crop_title));

        try {
            mCropped = crop(load(), getIntent().getBooleanExtra(Constants.INTENT_RECT, false));
        } catch (IOException e) {
            Timber.e(e);
            setResult(RESULT_CANCELED);
            finish();
            // Returning here keeps the image view and buttons from being set up on a screen that
            // is already finishing.
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(mCropped);
        // Finishing without setResult leaves the activity's default result, RESULT_CANCELED.
        findViewById(R.id.tv_crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_crop_done).setOnClickListener(v -> save());
    }

    /**
     * Reads the photo, scaled down so that no side is over 1024 px.
     */
    private Bitmap load() throws IOException {
        Uri uri = getIntent().getParcelableExtra(Constants.INTENT_PATH_URI);
        // The Uri extra takes priority over the path. A path is turned into a file Uri so both
        // cases go through the same content-resolver decode.
        if (uri == null) {
            String path = getIntent().getStringExtra(Constants.INTENT_PATH);
            if (path == null) {
                throw new IOException("No photo given");
            }
            uri = Uri.fromFile(new File(path));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so its null
        // return value is ignored.
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inSampleSize = ImageUtils.sampleSize(options);
        options.inJustDecodeBounds = false;
        // The real decode. decodeStream returns null for data it cannot read, which is why the
        // null check follows.
        Bitmap bitmap = decode(uri, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        return bitmap;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // Each pass opens its own stream, because the first decode consumes the one it reads.
        // try-with-resources closes it, and a missing file surfaces as FileNotFoundException, an
        // IOException.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static Bitmap crop(Bitmap bitmap, boolean rectangle) {
        float ratio = rectangle ? RECT_RATIO : 1f;
        // Takes the widest width that fits the ratio, then the matching height, both capped by the
        // bitmap. For a 2000x1500 bitmap in rectangle mode, width = min(2000, round(1500*16/9 =
        // 2667)) = 2000 and height = min(1500, round(2000/1.778) = 1125) = 1125, with offsets (0,
        // 187). In square mode the crop is 1500x1500 at (250, 0).
        int width = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * ratio));
        int height = Math.min(bitmap.getHeight(), Math.round(width / ratio));
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    private void save() {
        try {
            File file = ImageUtils.createImageFile(this);
            ImageUtils.write(mCropped, file, Bitmap.CompressFormat.JPEG);
            // The caller receives a file Uri for the new JPEG. On a write failure the result
            // becomes RESULT_CANCELED, and the screen closes either way.
            setResult(RESULT_OK, new Intent().putExtra(Constants.INTENT_PATH_RES, Uri.fromFile(file)));
        } catch (IOException e) {
            Timber.e(e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
