/*
 * Stand-in for the analytics SDK's preference helper, which can't be had here: it writes the value
 * to the app's SharedPreferences.
 */
package com.xy.reportsdk.utils;

import android.content.Context;

public class SpUtils {
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("xy_report", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
