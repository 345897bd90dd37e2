package com.dormelor.paya.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default faces ("DEFAULT", "MONOSPACE", "SERIF", "SANS_SERIF")
 * with a font from the app's assets, so views without their own font use it.
 */
public class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            replaceFont(staticTypefaceFieldName, regular);
        } catch (Exception e) {
            Log.e("FontsOverride", "font not set: " + fontAssetName + " " + e);
        }
    }

    protected static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) throws Exception {
        Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
        staticField.setAccessible(true);
        staticField.set(null, newTypeface);
    }
}
