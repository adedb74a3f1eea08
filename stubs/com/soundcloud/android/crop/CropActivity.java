// Stand-in for an outside library (image pick and crop), written for this project from its
// callers; it has only the members the callers use.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops without asking: centre-crops the source (intent data) to the aspect, scales it down to fit
 * the largest size, writes it as a JPEG to the output uri and finishes with RESULT_OK and the
 * output. Any failure finishes with result code 404 and the error.
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(a_2.EXTRA_OUTPUT);
        try {
            crop(intent.getData(), output,
                    intent.getIntExtra(a_2.EXTRA_ASPECT_X, 0), intent.getIntExtra(a_2.EXTRA_ASPECT_Y, 0),
                    intent.getIntExtra(a_2.EXTRA_MAX_X, 0), intent.getIntExtra(a_2.EXTRA_MAX_Y, 0));
            setResult(RESULT_OK, new Intent().setData(output).putExtra(a_2.EXTRA_OUTPUT, output));
        } catch (Exception | OutOfMemoryError e) {
            setResult(404, new Intent().putExtra(a_2.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri source, Uri output, int aspectX, int aspectY, int maxX, int maxY) throws IOException {
        if (source == null || output == null) {
            throw new IOException("No source or output image");
        }
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = (int) Math.max(1, (long) height * aspectX / aspectY);
            } else {
                cropHeight = (int) Math.max(1, (long) width * aspectY / aspectX);
            }
        }
        Bitmap result = bitmap;
        if (cropWidth != width || cropHeight != height) {
            result = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        }
        if (maxX > 0 && maxY > 0 && (cropWidth > maxX || cropHeight > maxY)) {
            float scale = Math.min((float) maxX / cropWidth, (float) maxY / cropHeight);
            result = Bitmap.createScaledBitmap(result,
                    Math.max(1, Math.round(cropWidth * scale)), Math.max(1, Math.round(cropHeight * scale)), true);
        }
        try (OutputStream out = create(output)) {
            if (!result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write image " + output);
            }
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(new File(uri.getPath()));
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private OutputStream create(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileOutputStream(new File(uri.getPath()));
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("Cannot open " + uri);
        }
        return out;
    }
}
