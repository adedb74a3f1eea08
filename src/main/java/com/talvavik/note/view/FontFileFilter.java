/*
 * Filename filter that accepts only names whose part from the last dot is .ttf in any case:
 * Font.TTF passes, while font.otf and a name with no dot do not.
 */
package com.talvavik.note.view;

import java.io.File;
import java.io.FilenameFilter;

class FontFileFilter implements FilenameFilter {

    final TypefaceLoader task;
    FontFileFilter(TypefaceLoader task) {
        this.task = task;
    }

    @Override
    public boolean accept(File dir, String filename) {
        int dot = filename.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = filename.substring(dot);
        return ".ttf".equalsIgnoreCase(ext);
    }

}
