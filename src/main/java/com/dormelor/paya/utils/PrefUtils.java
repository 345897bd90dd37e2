package com.dormelor.paya.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the language the user chose in the app's shared preferences.
 */
public class PrefUtils {
    private static final String PREF_NAME = "paya_prefs";
    private static final String KEY_LANGUAGE = "language_type";

    public static void setLanguage(LanguageType languageType, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY_LANGUAGE, languageType == null ? null : languageType.languageType).apply();
    }

    /**
     * Returns the saved language, or null when none has been saved yet.
     */
    public static LanguageType getLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String saved = preferences.getString(KEY_LANGUAGE, null);
        if (saved == null) {
            return null;
        }
        LanguageType languageType = new LanguageType();
        languageType.languageType = saved;
        return languageType;
    }
}
