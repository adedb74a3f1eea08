/*
 * Mutable set of display settings for note text and backgrounds, shared by the app and applied to
 * views. Most setters return early when the value is unchanged and otherwise call notifyListeners,
 * which runs every registered TextStyleListener; setFontName notifies on every call. Listener
 * registration and notification lock on TextStyle.class, so they are serialised across all
 * instances. Typefaces are resolved from font file paths and cached in a small static map shared
 * by all instances.
 */
package com.talvavik.note.model;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.talvavik.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * text style
 */
public class TextStyle {

    /**
     * Indexed by gravityIndex: 0 left, 1 center, 2 right; any other index makes applyToEditText
     * throw.
     */
    private static final int[] GRAVITIES = new int[]{Gravity.LEFT, Gravity.CENTER,
            Gravity.RIGHT};
    private int textColor;
    private int textSize;
    private boolean titleVisible;
    private boolean dateAtBottom;
    private boolean dividerVisible;
    private boolean countVisible;
    private boolean dateVisible;
    private int lineSpacing;
    private int padding;
    private int gravityIndex;
    private String backgroundImage;
    private int backgroundColor;
    private ArrayList<TextStyleListener> listeners = new ArrayList<TextStyleListener>();
    private String fontName;
    private String dateFormat;
    /**
     * Static, so every instance shares one cache keyed by font path.
     */
    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * Listeners run on the caller's thread while the list is iterated, so one that adds or removes
     * a listener from onStyleChanged can make the loop throw ConcurrentModificationException.
     */
    private void notifyListeners() {
        synchronized (TextStyle.class) {
            for (TextStyleListener l : listeners) {
                l.onStyleChanged(this);
            }
        }
    }

    public void setTextSize(int textSize) {
        if (this.textSize == textSize) {
            return;
        }
        this.textSize = textSize;
        notifyListeners();
    }

    public void applyToEditText(EditText edit) {
        applyToTextView(edit);
        edit.setTextSize(textSize);
        // ANDing with 0x80ffffff keeps the RGB and makes the alpha 0x80 when its top bit is set
        // and 0 otherwise, e.g. 0xFF336699 becomes 0x80336699.
        edit.setHintTextColor(0x80ffffff & textColor);
        // Adds lineSpacing pixels and scales by 1 + lineSpacing/50, e.g. 10 gives 10 extra pixels
        // and a multiplier of 1.2.
        edit.setLineSpacing(lineSpacing, 1 + lineSpacing / 50f);
        // Only left and right padding come from the style; top and bottom keep the view's current
        // values.
        edit.setPadding(padding, edit.getPaddingTop(), padding, edit.getPaddingBottom());
        edit.setGravity(GRAVITIES[gravityIndex] | Gravity.TOP);
    }

    public void applyToTextView(TextView tv) {
        tv.setTextColor(textColor);
        tv.setTypeface(getTypeface());
    }

    /**
     * Skips a listener already present by equals, so one is not notified twice per change.
     */
    public void addListener(TextStyleListener listener) {
        synchronized (TextStyle.class) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Has no equality check, so it notifies even when the name is the same.
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
        notifyListeners();
    }

    public void setBackgroundBitmap(String filename, Bitmap bitmap) {
        setBackgroundImage(filename);
    }

    /**
     * Caches the typeface under its name before notifying, so listeners calling getTypeface get it
     * without loading the file; this put skips the size check in getTypeface.
     */
    public void selectTypeface(String fontName, Typeface typeface) {
        typefaceCache.put(fontName, typeface);
        setFontName(fontName);
    }

    public void setDateAtBottom(boolean dateAtBottom) {
        if (this.dateAtBottom == dateAtBottom) {
            return;
        }
        this.dateAtBottom = dateAtBottom;
        notifyListeners();
    }

    /**
     * False when the image name is empty by StringUtils or equals "wallpaper".
     */
    public boolean hasCustomBackground() {
        return !StringUtils.isEmpty(backgroundImage)
                && !"wallpaper".equals(backgroundImage);
    }

    /**
     * The font name is the font file's path, as TypefaceLoader lists it. Returns null when no
     * file is there.
     */
    public Typeface getTypeface() {
        String fontName = this.getFontName();
        Typeface typeface;
        if (StringUtils.isEmpty(fontName) || "default".equals(fontName)) {
            typeface = Typeface.DEFAULT;
        } else {
            if (typefaceCache.containsKey(fontName)) {
                typeface = typefaceCache.get(fontName);
            } else {
                File file = new File(fontName);
                if (file.isFile()) {
                    typeface = Typeface.createFromFile(file);
                    // With four or more entries the whole cache is dropped before adding, so after
                    // a load here it holds at most four.
                    if (typefaceCache.size() > 3) {
                        typefaceCache.clear();
                    }
                    typefaceCache.put(fontName, typeface);
                } else {
                    typeface = null;
                }
            }
        }
        return typeface;
    }

    public void setTextColor(int textColor) {
        if (this.textColor == textColor) {
            return;
        }
        this.textColor = textColor;
        notifyListeners();
    }

    public void removeListener(TextStyleListener listener) {
        synchronized (TextStyle.class) {
            listeners.remove(listener);
        }
    }

    public void setBackgroundImage(String backgroundImage) {
        // Compared by reference, so an equal name held in a different String object still
        // notifies.
        if (this.backgroundImage == backgroundImage) {
            return;
        }
        this.backgroundImage = backgroundImage;
        notifyListeners();
    }

    public void setTitleVisible(boolean titleVisible) {
        if (this.titleVisible == titleVisible) {
            return;
        }
        this.titleVisible = titleVisible;
        notifyListeners();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * set line spacing
     *
     * @param lineSpacing
     */
    public void setLineSpacing(int lineSpacing) {
        if (this.lineSpacing == lineSpacing) {
            return;
        }
        this.lineSpacing = lineSpacing;
        notifyListeners();
    }

    public void setDateFormat(String dateFormat) {
        // Compared by value, so setting an equal format does not notify.
        if (StringUtils.isEqual(this.dateFormat, dateFormat)) {
            return;
        }
        this.dateFormat = dateFormat;
        notifyListeners();
    }

    public void setDividerVisible(boolean dividerVisible) {
        if (dividerVisible == this.dividerVisible) {
            return;
        }
        this.dividerVisible = dividerVisible;
        notifyListeners();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setDateVisible(boolean dateVisible) {
        if (dateVisible == this.dateVisible) {
            return;
        }
        this.dateVisible = dateVisible;
        notifyListeners();
    }

    public void setPadding(int padding) {
        if (this.padding == padding) {
            return;
        }
        this.padding = padding;
        notifyListeners();
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setCountVisible(boolean countVisible) {
        if (countVisible == this.countVisible) {
            return;
        }
        this.countVisible = countVisible;
        notifyListeners();
    }

    /**
     * Not range-checked here; applyToEditText indexes GRAVITIES with it.
     */
    public void setGravityIndex(int gravityIndex) {
        if (this.gravityIndex == gravityIndex) {
            return;
        }
        this.gravityIndex = gravityIndex;
        notifyListeners();
    }

    public int getPadding() {
        return padding;
    }

    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor == backgroundColor) {
            return;
        }
        this.backgroundColor = backgroundColor;
        notifyListeners();
    }

    public int getGravityIndex() {
        return gravityIndex;
    }

    /**
     * get typeface name
     *
     * @return
     */
    public String getFontName() {
        return fontName;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isDateAtBottom() {
        return dateAtBottom;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }

    public boolean isDateVisible() {
        return dateVisible;
    }

    public boolean isCountVisible() {
        return countVisible;
    }

    public String getDateFormat() {
        return dateFormat;
    }

}
