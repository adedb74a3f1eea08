/*
 * Text item in a TypefaceLayout. The two-argument constructor makes an unclickable placeholder;
 * the other previews a font in its own typeface, labels it by name, and forwards clicks to the
 * layout.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.talvavik.note.R;

import java.io.File;

class TypefaceItemView extends TextView {
    final TypefaceLayout layout;
    Typeface typeface;
    String fontPath;

    public TypefaceItemView(TypefaceLayout layout, Context context) {
        super(context);
        this.layout = layout;
        setTextColor(TypefaceLayout.itemTextColor);
        setPadding(layout.textPadding, layout.textPadding, layout.textPadding, layout.textPadding);
        setText(R.string.typeface_place_holder);
    }

    public TypefaceItemView(TypefaceLayout layout, Context context, Typeface typeface, String fontPath) {
        super(context);
        this.layout = layout;
        this.typeface = typeface;
        this.fontPath = fontPath;
        setTextColor(TypefaceLayout.itemTextColor);
        setPadding(layout.textPadding, layout.textPadding, layout.textPadding, layout.textPadding);
        setClickable(true);
        setBackgroundResource(R.drawable.selector_folder);
        setTypeface(typeface);
        // "default" shows the localized default font name; any other path shows its bare file
        // name, so /fonts/Serif.ttf shows Serif.
        if (fontPath.equals("default")) {
            setText(getResources().getString(R.string.default_font_name));
        } else {
            // Show the font file name without its directory and extension
            setText(fontPath.substring(fontPath.lastIndexOf(File.separatorChar) + 1, fontPath.lastIndexOf('.')));
        }
        // The layout receives every item's clicks and tells the items apart by the clicked view.
        setOnClickListener(layout);
    }
}
