package com.zaldelia.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;

/**
 * TextView drawn in a font from the app's assets. Typefaces are loaded once per key and shared
 * with every view that asks for the same key.
 */
public class FontTextView extends TextView {
    public static final HashMap<Integer, Typeface> cache = new HashMap<>();

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setFont(Context context, int key, String assetPath) {
        if (!cache.containsKey(key))
            cache.put(key, Typeface.createFromAsset(context.getAssets(), assetPath));
        setTypeface(cache.get(key));
    }
}
