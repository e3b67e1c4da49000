/*
 * Writes small settings into the "bikash_raidas" SharedPreferences file, the same file the screens
 * read with getSharedPreferences("bikash_raidas", MODE_PRIVATE).
 */
package com.oblavo.bikashraidas.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Everything goes into the one "bikash_raidas" file, so values written here can be read back with
 * getSharedPreferences("bikash_raidas", MODE_PRIVATE) under the same key.
 */
public class SharedPreferenceUtils {
    private static final String PREF_NAME = "bikash_raidas";
    /**
     * Built by the first getInstance call and then kept; later calls get this same instance,
     * whatever context they pass.
     */
    private static SharedPreferenceUtils INSTANCE;

    private SharedPreferences pref;

    private SharedPreferenceUtils(Context context) {
        // The file is opened through the application context, so the stored preferences are not
        // bound to whichever screen asked first.
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtils getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SharedPreferenceUtils(context);
        }
        return INSTANCE;
    }

    public void setValue(String key, String value) {
        // commit() writes synchronously, so the value is already in the file when setValue returns
        // and any reader of the same file sees it straight away.
        pref.edit().putString(key, value).commit();
    }
}
