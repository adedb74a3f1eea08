package com.talvavik.note.view;

import android.graphics.Typeface;
import android.os.AsyncTask;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans a font directory off the UI thread, showing a placeholder item until the list arrives.
 */
class TypefaceLoader extends AsyncTask<String, Void, List<TypefaceHolder>> {
    final TypefaceLayout layout;
    private FilenameFilter fileFilter = new FontFileFilter(this);

    TypefaceLoader(TypefaceLayout layout) {
        this.layout = layout;
    }

    protected List<TypefaceHolder> scanFonts(String... fontDirs) {
        List<TypefaceHolder> typefaces = new ArrayList<TypefaceHolder>();
        {
            // The default typeface always comes first, with path "default". The list is never
            // empty, even when the directory is missing.
            TypefaceHolder tfe = new TypefaceHolder(layout);
            tfe.typeface = Typeface.DEFAULT;
            tfe.fontPath = "default";
            typefaces.add(tfe);
        }
        // Only the first directory argument is scanned.
        File extPath = new File(fontDirs[0]);
        if (extPath.isDirectory()) {
            File[] files = extPath.listFiles(fileFilter);
            if (files != null) {
                for (File fontFile: files) {
                    TypefaceHolder tfe = new TypefaceHolder(layout);
                    try {
                        tfe.typeface = Typeface.createFromFile(fontFile);
                    } catch (RuntimeException e) {
                        // A corrupt or unreadable font file is skipped.
                        continue;
                    }
                    tfe.fontPath = fontFile.getAbsolutePath();
                    typefaces.add(tfe);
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
        showFonts(fonts);
    }
    @Override
    protected void onPreExecute() {
        // The placeholder replaces every item until onPostExecute sets the scanned list.
        TypefaceItemView view = new TypefaceItemView(layout, layout.getContext());
        layout.removeAllViews();
        layout.addView(view);
    }
}
