/*
 * Text view sized as a shared base font size plus a per-view offset read from its XML attributes.
 * The base is read once from the app preferences under font_size, defaulting to 16, and cached in
 * a static field. setSize updates that cache and saves it, but a view already on screen changes
 * only when updateTextSize is called on it.
 */
package com.lansalio.one2tap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.Styleable;

import timber.log.Timber;

public class ResizableTextView extends AppCompatTextView {
    protected static Float size;

    public static Float getSize() {
        if (size == null) {
            size = One2TapApplication.getInstance().getPreferences().get("font_size", Float.class, 16.0f);
        }

        return size;
    }

    // Offset added to the shared font size
    protected Integer styleIndex = 0;

    public ResizableTextView(Context c, AttributeSet attrs) {
        super(c, attrs);

        readAttributes(c, attrs);
    }

    private void readAttributes(Context c, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = c.obtainStyledAttributes(attrs, Styleable.ResizableTextView, 0, 0);

            try {
                // Index 0 of the styleable attribute array; a view with no such attribute keeps
                // offset 0.
                styleIndex = a.getInteger(0, 0);
            } finally {
                a.recycle();
            }
        }

        updateTextSize();
    }

    public static synchronized void setSize(float size) {
        ResizableTextView.size = size;

        One2TapApplication.getInstance().getPreferences().put("font_size", ResizableTextView.size);
    }

    public void updateTextSize() {
        Timber.d("RELOAD SIZE: " + styleIndex + " size: " + getSize());

        // Example: offset 2 with base 16 gives 18 dip.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, styleIndex + getSize());
    }
}
