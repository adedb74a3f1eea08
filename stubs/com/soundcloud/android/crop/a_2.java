// Stand-in for an outside library (image pick and crop), written for this project from its
// callers; it has only the members the callers use.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Picks an image (request 9162) and crops it with {@link CropActivity} (request 6709). The crop
 * result is RESULT_OK with the output uri ({@link #a(Intent)}), or result code 404 with the error
 * ({@link #b(Intent)}).
 */
public class a_2 {

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";
    static final String EXTRA_OUTPUT = "output";
    static final String EXTRA_ERROR = "error";

    private final Uri source;
    private final Uri destination;
    private int aspectX;
    private int aspectY;
    private int maxX;
    private int maxY;

    private a_2(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /** A crop of source written to destination. */
    public static a_2 a(Uri source, Uri destination) {
        return new a_2(source, destination);
    }

    /** Aspect ratio x:y of the crop; 0 for either keeps the whole image. */
    public a_2 a(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    /** Largest output size in pixels; 0 for either leaves the size as cropped. */
    public a_2 b(int width, int height) {
        maxX = width;
        maxY = height;
        return this;
    }

    /** Starts the crop for a result with request code 6709. */
    public void a(Activity activity) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.setData(source);
        intent.putExtra(EXTRA_OUTPUT, destination);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        intent.putExtra(EXTRA_MAX_X, maxX);
        intent.putExtra(EXTRA_MAX_Y, maxY);
        activity.startActivityForResult(intent, 6709);
    }

    /** The output uri of a crop result. */
    public static Uri a(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(EXTRA_OUTPUT);
    }

    /** The error of a crop result with result code 404. */
    public static Throwable b(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** Lets the user pick an image; the result comes back with request code 9162. */
    public static void b(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            activity.startActivityForResult(intent, 9162);
        } catch (ActivityNotFoundException e) {
            // No picker installed: nothing to pick from.
        }
    }
}
