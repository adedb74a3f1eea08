/*
 * Callback for a popup menu item chosen on a specific folder row.
 */
package com.talvavik.note.view;

import android.view.MenuItem;

public interface FolderMenuItemListener {
    boolean onItemSelected(MenuItem item, FolderItemView itemView);
}
