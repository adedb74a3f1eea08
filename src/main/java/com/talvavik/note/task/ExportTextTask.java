/*
 * Adds UI feedback to the export: onPreExecute shows a progress dialog before the background work
 * starts, initProgress sizes it to the note count, each published value moves its bar, and
 * onPostExecute dismisses it and shows a toast with the outcome.
 */
package com.talvavik.note.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.talvavik.note.R;

public class ExportTextTask extends ExportTask {

    /**
     * Created in onPreExecute, which runs before doInBackground, so initProgress and
     * updateProgress can rely on it being set.
     */
    ProgressDialog progressDialog;

    public ExportTextTask(Context context, boolean singleFile) {
        super(context, singleFile);
    }

    @Override
    protected void initProgress(int total) {
        super.initProgress(total);
        progressDialog.setMax(total);
    }

    /**
     * A null path means the export failed; otherwise the path is inserted into the success
     * message.
     */
    protected void showResult(String filePath) {
        progressDialog.dismiss();

        String tips;

        if (filePath == null)
            tips = context.getResources().getString(R.string.save_as_txt_failed);
        else
            tips = context.getResources().getString(R.string.save_as_txt_success, filePath);

        Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
    }

    protected void updateProgress(Integer... progresses) {
        progressDialog.setProgress(progresses[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((String)o);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, "", "", false);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[])values);
    }
}
