package com.talvavik.note.view;

import android.view.View;

import com.talvavik.note.model.NoteEntity;

import java.util.List;

/**
 * A true result from a choice callback ends multi-choice mode.
 */
public interface MemoChoiceListener {
    boolean onSingleChoice(MemoListView mView, AbstractOperatorView con, View clickedItem, NoteEntity item);
    boolean onMultiChoice(MemoListView mView, AbstractOperatorView con, View clickedItem, List items);
    void onChoiceModeStart();
    void onChoiceModeEnd();
}
