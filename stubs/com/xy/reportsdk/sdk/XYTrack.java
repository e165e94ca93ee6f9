/*
 * Stand-in for an analytics SDK, which can't be had here: each call logs its name and values
 * under the tag "XYTrack", and nothing more.
 */
package com.xy.reportsdk.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class XYTrack {
    private static final String TAG = "XYTrack";

    private static void log(String method, Object... values) {
        Log.i(TAG, method + " " + Arrays.toString(values));
    }

    public static void initReport(Context context, String appKey, String channelId) {
        log("initReport", appKey, channelId);
    }

    public static void resgisterReport(Context context, String userId) {
        log("resgisterReport", userId);
    }

    public static void loginReport(Context context, String userId) {
        log("loginReport", userId);
    }

    public static void startpayReport(Context context, String amount, String orderNo, String userId) {
        log("startpayReport", amount, orderNo, userId);
    }

    public static void paymentReport(Context context, String amount, String orderNo, String userId) {
        log("paymentReport", amount, orderNo, userId);
    }
}
