/*
 * List adapter that shows each FolderEntity in a FolderItemView, reusing recycled rows and
 * rebinding them through setFolder.
 */
package com.talvavik.note.view;

import android.view.View;

import com.talvavik.widget.adapter.BaseListAdapter;
import com.talvavik.note.model.FolderEntity;

class FolderAdapter extends BaseListAdapter {
    final FolderListView view;

    FolderAdapter(FolderListView view) {
        super();
        this.view = view;
    }

    public View getFolderView(final int position, final FolderEntity folder, View convertView) {
        FolderItemView item;
        // A recycled view is cast back to FolderItemView, so the list must recycle only rows this
        // adapter made; setFolder then fully rebinds the reused row.
        if (convertView == null) {
            item = new FolderItemView(view, view.context);
        } else {
            item = (FolderItemView) convertView;
        }
        item.setFolder(folder);
        return item;
    }

    @Override
    public View createView(int position, Object item, View convertView) {
        return getFolderView(position, (FolderEntity) item, convertView);
    }
}
