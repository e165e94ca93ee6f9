/*
 * Gives two device identifiers: the per-device Android ID and a UUID derived from the device
 * model.
 */
package com.veltarel.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUtils {

    /** The device's Android ID, or an empty text when it has none; never null. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A stable identifier of the device model, safe to put in a URL as it is. */
    public static String getIdentifier() {
        String device = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        // nameUUIDFromBytes makes a type-3 (MD5-based) UUID, so the same manufacturer, model and
        // fingerprint always give the same 36-character text.
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
