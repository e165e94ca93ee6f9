/*
 * Stand-in for the channel's ad SDK, which can't be had here: a plain stub whose init succeeds.
 */
package com.mob4399.adunion;

import android.content.Context;

import com.mob4399.adunion.listener.OnAuInitListener;

public class AdUnionSDK {
    public static void init(Context context, AdUnionParams params, OnAuInitListener listener) {
        listener.onSucceed();
    }
}
