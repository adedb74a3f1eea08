/*
 * Persists the text style each time it reports a change by passing it to the application's
 * styleStore, which must already be assigned when a change fires.
 */
package com.talvavik.note;

import com.talvavik.note.model.TextStyle;
import com.talvavik.note.model.TextStyleListener;

/**
 * 监听字体样式更改
 */
class TextStyleChangeListener implements TextStyleListener {

    final AndreamNoteApplication application;

    TextStyleChangeListener(AndreamNoteApplication application) {
        this.application = application;
    }

    @Override
    public void onStyleChanged(TextStyle style) {
        application.styleStore.saveStyle(style);
    }
}
