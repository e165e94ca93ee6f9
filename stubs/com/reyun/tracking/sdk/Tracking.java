/*
 * Stand-in for an analytics SDK, which can't be had here: each call logs its name and values
 * under the tag "Tracking", and nothing more.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Tracking {
    private static final String TAG = "Tracking";

    private static void log(String method, Object... values) {
        Log.i(TAG, method + " " + Arrays.toString(values));
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        log("initWithKeyAndChannelId", appKey, channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        log("setRegisterWithAccountID", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        log("setLoginSuccessBusiness", accountId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float amount) {
        log("setPaymentStart", transactionId, paymentType, currencyType, amount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        log("setPayment", transactionId, paymentType, currencyType, amount);
    }
}
