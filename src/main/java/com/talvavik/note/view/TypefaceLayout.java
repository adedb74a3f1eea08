/*
 * Horizontal strip of font samples. loadTypefaces starts a TypefaceLoader on a directory; the
 * loader shows a placeholder item, scans for fonts off the UI thread and calls setTypefaces with
 * the system default first and then each readable font file. Each item view is built with this
 * layout, and onClick forwards a clicked item's typeface and path to the registered
 * OnTypefaceClickListener.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavik.note.R;

import java.util.List;

public class TypefaceLayout extends LinearLayout implements View.OnClickListener {
    private OnTypefaceClickListener typefaceClickListener;
    private TypefaceLoader loadTask;
    final int textPadding;
    static final int itemTextColor = Color.parseColor("#f0ffffff");
    public TypefaceLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Each constructor sets orientation and padding itself because textPadding is final; the
        // dimension is read in pixels and truncated.
        textPadding = (int) getResources().getDimension(R.dimen.typeface_text_padding);
    }

    public TypefaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        textPadding = (int) getResources().getDimension(R.dimen.typeface_text_padding);
    }

    public TypefaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        textPadding = (int) getResources().getDimension(R.dimen.typeface_text_padding);
    }

    public void setTypefaces(List<TypefaceHolder> typefaces) {
        // Clears the current items, including the loader's placeholder, then adds one item per
        // holder in list order.
        removeAllViews();
        for (TypefaceHolder holder: typefaces) {
            TypefaceItemView view = new TypefaceItemView(this, getContext(), holder.typeface, holder.fontPath);
            addView(view);
        }
    }
    /**
     * Returns false and does nothing while an earlier task is still running and not cancelled.
     */
    public boolean loadTypefaces(String dir) {
        //检查任务是否已经开始
        if (loadTask == null || loadTask.isCancelled() || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            // A new task each time, since an AsyncTask can execute only once.
            loadTask = new TypefaceLoader(this);
            loadTask.execute(dir);
            return true;
        }else {
            return false;
        }
    }
    public OnTypefaceClickListener getOnTypefaceClickListener() {
        return typefaceClickListener;
    }

    @Override
    public void onClick(View v) {
        if (typefaceClickListener != null) {
            // Clicks from views other than font items are ignored.
            if (v instanceof TypefaceItemView) {
                TypefaceItemView view = (TypefaceItemView)v;
                typefaceClickListener.onTypefaceClick(v, view.typeface, view.fontPath);
            }
        }
    }

    public void setOnTypefaceClickListener(OnTypefaceClickListener listener) {
        typefaceClickListener = listener;
    }
}
