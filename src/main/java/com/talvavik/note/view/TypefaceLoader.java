/*
 * One-shot background task for TypefaceLayout. Before running it replaces the strip with a single
 * placeholder item; in the background it lists the first directory argument; on completion it
 * hands the list to the layout. The list always starts with the system default font under the path
 * "default", followed by one entry per .ttf file that loads.
 */
package com.talvavik.note.view;

import android.graphics.Typeface;
import android.os.AsyncTask;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

class TypefaceLoader extends AsyncTask<String, Void, List<TypefaceHolder>> {
    final TypefaceLayout layout;
    private FilenameFilter fileFilter = new FontFileFilter(this);

    TypefaceLoader(TypefaceLayout layout) {
        this.layout = layout;
    }

    protected List<TypefaceHolder> scanFonts(String... fontDirs) {
        List<TypefaceHolder> typefaces = new ArrayList<TypefaceHolder>();
        {
            // The default entry comes first, so a missing or unreadable directory still leaves one
            // choice.
            TypefaceHolder holder = new TypefaceHolder(layout);
            holder.typeface = Typeface.DEFAULT;
            holder.fontPath = "default";
            typefaces.add(holder);
        }
        // Only the first directory argument is read.
        File fontDir = new File(fontDirs[0]);
        if (fontDir.isDirectory()) {
            // listFiles returns null on an I/O error, which leaves only the default entry.
            File[] files = fontDir.listFiles(fileFilter);
            if (files != null) {
                for (File fontFile: files) {
                    TypefaceHolder holder = new TypefaceHolder(layout);
                    try {
                        holder.typeface = Typeface.createFromFile(fontFile);
                    } catch (RuntimeException e) {
                        // A corrupt or unreadable font file is skipped.
                        continue;
                    }
                    holder.fontPath = fontFile.getAbsolutePath();
                    typefaces.add(holder);
                }
            }
        }
        return typefaces;
    }
    protected void showFonts(List<TypefaceHolder> fonts) {
        layout.setTypefaces(fonts);
    }
    @Override
    protected List<TypefaceHolder> doInBackground(String... params) {
        return scanFonts(params);
    }
    @Override
    protected void onPostExecute(List<TypefaceHolder> fonts) {
        // Runs on the UI thread, so the layout's views can be changed here.
        showFonts(fonts);
    }
    @Override
    protected void onPreExecute() {
        // Placeholder item made without a typeface; setTypefaces removes it once the scan
        // finishes.
        TypefaceItemView view = new TypefaceItemView(layout, layout.getContext());
        layout.removeAllViews();
        layout.addView(view);
    }
}
