/*
 * Reads one value from the app's manifest meta-data as text.
 */
package com.veltarel.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ConfigUtils {

    /**
     * The value of the application's meta-data of that name, or null when it is absent. aapt
     * stores a numeric value as a number, so it is read with Bundle.get and turned into text.
     */
    public static String getConfig(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // String.valueOf turns an Integer 7 into "7" and leaves a String unchanged.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found is logged and reported as null, the same as a missing
            // key.
            e.printStackTrace();
            return null;
        }
    }
}
