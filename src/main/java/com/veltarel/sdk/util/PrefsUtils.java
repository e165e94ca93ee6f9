/*
 * A thin wrapper over one private SharedPreferences file that holds the SDK's strings and ints.
 */
package com.veltarel.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values in the app's SharedPreferences.
 */
public class PrefsUtils {
    private static final String NAME = "veltarel_sdk";
    private final SharedPreferences prefs;

    private PrefsUtils(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Makes a new wrapper on every call. All wrappers share the same named file, so a value
     * written through one can be read through another.
     */
    public static PrefsUtils getInstance(Context context) {
        return new PrefsUtils(context);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** The stored text, or null when there is none. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    /** The number putInt stored, or 0 when there is none. */
    public int getValue(String key) {
        // Because a missing key gives 0, an unset server ID reads the same as server 0.
        return prefs.getInt(key, 0);
    }
}
