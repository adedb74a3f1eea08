/*
 * PopupMenu that keeps an opened flag, so it can report whether it is on screen and does not show
 * a second time while open. On KitKat and later the anchor also gets the platform drag-to-open
 * touch listener, so pressing and dragging on it opens the menu.
 */
package com.talvavik.note.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

@SuppressLint("NewApi")
public class DragPopupMenu extends PopupMenu implements PopupMenu.OnDismissListener {
    private boolean opened,dismissable = true;

    public DragPopupMenu(Context context, View anchor) {
        super(context, anchor);
        setOnDismissListener(this);
        // getDragToOpenListener exists only from API 19, hence this check and the NewApi
        // suppression on the class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            anchor.setOnTouchListener(getDragToOpenListener());
        }
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public void dismiss() {
        if (dismissable) {
            super.dismiss();
            opened = false;
        }
    }

    /**
     * Also reached when the menu closes without dismiss(): a touch outside, back or a picked item.
     */
    @Override
    public void onDismiss(PopupMenu menu) {
        opened = false;
    }

    @Override
    public void show() {
        // A show() while already open is ignored; opened is cleared by dismiss() or onDismiss.
        if (dismissable && !opened) {
            super.show();
            opened = true;
        }
    }
}
