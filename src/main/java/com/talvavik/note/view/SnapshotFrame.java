/*
 * Panel that turns the note editor into image files. Inside a TransitionLayout it switches between
 * a choice of capture modes, a progress spinner, a result with open and share buttons, and an
 * out-of-memory message. A screen capture renders the editor at once as one page; a long capture
 * wraps the editor in a scroll view and hands the work to BackgroundLoader, which reports through
 * the ScreenshotCallback methods here. Each page is named from the note, saved on its own
 * SaveBitmapThread, and showResult then shows the first saved path.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvavik.common.util.DensityUtil;
import com.talvavik.common.util.StringUtils;
import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.R;
import com.talvavik.note.util.ScreenshotCallback;
import com.talvavik.note.util.ScreenshotUtils;

import java.io.File;

public class SnapshotFrame extends FrameLayout implements ScreenshotCallback{
    TransitionLayout transitionLayout;
    View waysView;
    View progressView;
    View resultView;
    TextView errorView;
    final NoteEditorView editor;
    public SnapshotFrame(NoteEditorView editor, Context context) {
        super(context);
        this.editor = editor;
        inflate(context, R.layout.snapshot_frame, this);
        transitionLayout = (TransitionLayout) findViewById(R.id.transition_layout);
        initWays();
        initProgress();
        initResult();
        initError();
    }

    @Override
    public void onError() {
        // Clears hasResult and takes the editor out of its scroll-view wrapper before the message
        // is shown.
        hasResult = false;
        this.editor.unwrapScrollView();
        transitionLayout.showView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * One entry per page, set by onPageCaptured; onPageCount must size it before the first page
     * arrives.
     */
    String[] paths;
    boolean hasResult;
    @Override
    public void onPageCount(int count) {
        paths = new String[count];
        hasResult = true;
    }

    @Override
    public void onPageCaptured(Bitmap bitmap, int page) {
        String title = editor.getCurrentTitle().toString();

        if (TextUtils.isEmpty(title)) {
            // An empty title falls back to a preview of the note body with 10 as its length limit.
            title = StringUtils.previewText(editor.getCurrentContent().toString(), 10);
        }
        String path = AndreamNoteApplication.getInstance(editor.getContext()).getPrefs().getShotPath();
        path += File.separator + title;
        // A page suffix is added only for multi-page output: page 0 of 3 for a note titled Plan
        // becomes Plan_1.jpg, a single page just Plan.jpg.
        if (paths.length != 1) {
            if (page >= 0) {
                path += "_" + (page + 1);
            }
        }
        path += ".jpg";
        // save
        transitionLayout.switchView(true, progressView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        SaveBitmapThread thread = new SaveBitmapThread(this, bitmap, path);
        thread.start();
        // page must be below the count given to onPageCount, or this store throws.
        paths[page] = path;
    }

    protected synchronized void capture(boolean longScreenshot, int page) {
        if (longScreenshot) {
            // The capture is posted to the wrapper's queue, so BackgroundLoader runs later on the
            // UI thread, not inside this call.
            ScrollView contentView = editor.wrapInScrollView();
            contentView.post(new BackgroundLoader(this, contentView, page));
        }else {
            // Screen mode declares one page and draws the editor as it is after unwrapping;
            // running out of memory while drawing shows the error message instead.
            onPageCount(1);
            try {
                onPageCaptured(ScreenshotUtils.captureView(editor.unwrapScrollView()), 0);
            }catch (OutOfMemoryError oome) {
                onError();
            }
        }
    }

    public void showWays() {
        transitionLayout.switchView(true, waysView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    void initWays() {
        // Inflated with no parent; the transition layout attaches it when it is shown.
        waysView = inflate(getContext(), R.layout.snapshot_ways, null);
        waysView.findViewById(R.id.snapshot_long).setOnClickListener(new SnapshotLongClickListener(this));
        waysView.findViewById(R.id.snapshot_screen).setOnClickListener(new SnapshotScreenClickListener(this));
    }

    void initProgress() {
        ProgressBar pb = new ProgressBar(getContext());
        pb.setIndeterminate(true);
        // 12dp converted to pixels and truncated.
        int padding = (int) DensityUtil.dpToPx(getContext(), 12);
        pb.setPadding(padding, padding, padding, padding);
        progressView = pb;
    }

    void initResult() {
        resultView = inflate(getContext(), R.layout.snapshot_result, null);
        resultView.findViewById(R.id.snapshot_result_open).setOnClickListener(new SnapshotOpenClickListener(this));
        resultView.findViewById(R.id.snapshot_result_share).setOnClickListener(new SnapshotShareClickListener(this));
    }

    void initError() {
        errorView = new TextView(getContext());
        errorView.setTextColor(Color.WHITE);
        errorView.setTextSize(14);
        int padding = (int) DensityUtil.dpToPx(getContext(), 12);
        errorView.setPadding(padding, padding, padding, padding);
        errorView.setText(R.string.outofmemory);
    }
    public void showResult() {
        final TextView status = (TextView) resultView.findViewById(R.id.snapshot_result_path);
        // Only the first path is shown, whatever the page count.
        status.setText(paths[0]);
        editor.unwrapScrollView();
        transitionLayout.showView(resultView);
    }

}
