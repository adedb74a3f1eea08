/*
 * Callback for an item clicked inside an AbstractOperatorView.
 */
package com.talvavik.note.view;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(AbstractOperatorView view, View clickedItem);
}
