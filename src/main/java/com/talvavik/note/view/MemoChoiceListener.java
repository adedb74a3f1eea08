/*
 * Receives notes chosen in choice mode, one or several, plus the start and end of that mode; a
 * true return ends the mode.
 */
package com.talvavik.note.view;

import android.view.View;

import com.talvavik.note.model.NoteEntity;

import java.util.List;

public interface MemoChoiceListener {
    boolean onSingleChoice(MemoListView listView, AbstractOperatorView operatorView, View clickedItem, NoteEntity item);
    boolean onMultiChoice(MemoListView listView, AbstractOperatorView operatorView, View clickedItem, List items);
    void onChoiceModeStart();
    void onChoiceModeEnd();
}
