/*
 * Keeps one shared map from asset path to loaded typeface, so a font file is read from assets on
 * its first request and later requests for that path get the same object.
 */
package com.elrivia.service.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font asset once.
 */
public class FontCache {

    private static FontCache instance;

    private final Map<String, Typeface> fonts = new HashMap<>();

    public static FontCache getInstance() {
        if (instance == null) {
            // Created lazily, on first use.
            instance = new FontCache();
        }
        return instance;
    }

    public Typeface getFont(Context context, String assetPath) {
        Typeface typeface = fonts.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            fonts.put(assetPath, typeface);
        }
        return typeface;
    }
}
