/*
 * Operator bar for notes in the trash with recover, move and permanent-delete buttons. Button
 * clicks go through the base onClick to its ItemClickListener, and applyStyle tints the three
 * icons with the text color along with the count label.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;

public class TrashOperatorView extends AbstractOperatorView implements View.OnClickListener {
    private ImageView recoverButton;
    private ImageView moveButton;
    private ImageView deleteButton;

    public TrashOperatorView(Context context) {
        this(context, null);
    }

    public TrashOperatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrashOperatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Called from the base constructor, so these fields must stay free of initializers; this
        // layout must also hold the select_count label the base looks up next.
        inflate(getContext(), R.layout.view_note_trash_operator, this);
        recoverButton = (ImageView) findViewById(R.id.btn_recover);
        moveButton = (ImageView) findViewById(R.id.btn_move);
        deleteButton = (ImageView) findViewById(R.id.btn_complete_delete);
        recoverButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void applyStyle(TextStyle textStyle) {
        super.applyStyle(textStyle);
        int color = textStyle.getTextColor();
        recoverButton.setColorFilter(color);
        moveButton.setColorFilter(color);
        deleteButton.setColorFilter(color);
    }
}
