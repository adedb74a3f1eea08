/*
 * Operator click handler for the note list: in multi-choice mode it hands the chosen notes to the
 * operation listener, as a list when more than one is chosen, otherwise as the single note.
 */
package com.talvavik.note.view;

import android.view.View;

import com.talvavik.note.model.NoteEntity;

class MemoClickListener implements ItemClickListener {
    final MemoListView view;

    MemoClickListener(MemoListView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AbstractOperatorView operatorView, View clickedItem) {
        if (view.isMultiChoiceMode() && view.operationListener != null) {
            boolean confirm;
            if (view.multiChoicedPositions.size() > 1) {
                confirm = view.operationListener.onMultiChoice(view, operatorView, clickedItem, view.getMultiChoicedItems());
            } else {
                // Relies on at least one chosen position.
                NoteEntity memo = (NoteEntity) view.adapter.getItem((Integer) view.multiChoicedPositions.get(0));
                confirm = view.operationListener.onSingleChoice(view, operatorView, clickedItem, memo);
            }
            // A true answer leaves multi-choice mode; false keeps the selection.
            if (confirm) {
                view.setMultiChoiceMode(false);
            }
        }
    }
}
