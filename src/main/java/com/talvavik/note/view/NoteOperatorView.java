/*
 * Operator bar for selected notes with copy, share, move and delete buttons; each button click
 * goes through the base onClick to its ItemClickListener. When the selection switches between one
 * and several notes, copy and share fade out or back in through a 0-to-1 animator and
 * AlphaUpdateListener. applyStyle tints all four icons with the text color along with the count
 * label.
 */
package com.talvavik.note.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;

/**
 * 操作界面. 对笔记的 复制 分享 移动 删除
 *
 */
public class NoteOperatorView extends AbstractOperatorView implements View.OnClickListener {
    /**
     * Package-visible so AlphaUpdateListener can set their alpha.
     */
    ImageView copyButton;
    ImageView shareButton;
    private ImageView moveButton;
    private ImageView deleteButton;
    ValueAnimator fadeAnimator;
    public NoteOperatorView(Context context) {
        this(context, null);
    }

    public NoteOperatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteOperatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Called from the base constructor before this class's constructor body, so these fields
        // carry no initializers that would reset them.
        inflate(getContext(), R.layout.view_note_operator, this);
        copyButton = (ImageView) findViewById(R.id.btn_copy_content);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        moveButton = (ImageView) findViewById(R.id.btn_move);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onMultiSelectChanged(boolean multiSelected) {
        // A fade still running is jumped to its end before the new one starts, so two animators
        // never write alpha at once.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.end();
        }

        fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        // true fades copy and share out, false fades them back in.
        fadeAnimator.addUpdateListener(new AlphaUpdateListener(this, multiSelected));
        fadeAnimator.start();
    }
    @Override
    public void applyStyle(TextStyle textStyle) {
        super.applyStyle(textStyle);
        int color = textStyle.getTextColor();
        copyButton.setColorFilter(color);
        shareButton.setColorFilter(color);
        moveButton.setColorFilter(color);
        deleteButton.setColorFilter(color);
    }
}
