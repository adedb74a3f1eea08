/*
 * Turns a cropped image into a saved background. It decodes the image at a content URI, falling
 * back to the intent's "data" bitmap extra, and writes it as a JPEG under a fresh name in the
 * app's background folder. It then sends the file path and bitmap to the activity's result
 * handler, where BackgroundResultCallback applies them. The task is posted to that same handler,
 * so the decode, the write and the result message all run on the handler's thread.
 */
package com.talvavik.note.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.talvavik.common.util.LogUtils;
import com.talvavik.note.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BackgroundSaveTask implements Runnable {
    final BaseMemoActivity activity;
    final ContentResolver resolver;
    final Uri sourceUri;
    final Intent intent;

    BackgroundSaveTask(BaseMemoActivity activity, ContentResolver resolver, Uri sourceUri, Intent intent) {
        this.activity = activity;
        this.resolver=resolver;
        this.sourceUri = sourceUri;
        this.intent=intent;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // decodeStream yields null for data it cannot decode. A URI that cannot be opened
            // throws, which is only printed here, so bitmap stays null for the fallback below.
            bitmap = BitmapFactory.decodeStream(resolver.openInputStream(sourceUri));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Named by System.currentTimeMillis, so each save gets a new file unless two saves fall in
        // the same millisecond.
        File outputFile = new File(StoragePaths.getAppDir() + File.separator + "background" + File.separator
                + System.currentTimeMillis() + ".jpg");
        // Creates the background folder when absent. The result is not checked, so a failure shows
        // up as the IOException on the write below.
        outputFile.getParentFile().mkdirs();
        if (bitmap == null) {
            // Used only when the URI gave no bitmap. The extra may itself be null.
            bitmap = intent.getParcelableExtra("data");
        }
        // With no bitmap from either source, or a failed write, nothing is sent.
        if (bitmap != null) {
            try {
                FileOutputStream out = new FileOutputStream(outputFile);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.logException(e, activity);
                return;
            }
            // obtainMessage binds the message to resultHandler, so sendToTarget delivers it to
            // BackgroundResultCallback.
            Message msg = activity.resultHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("path", outputFile.getAbsolutePath());
            msg.setData(bundle);
            msg.obj = bitmap;
            msg.sendToTarget();
        }
    }
}
