/*
 * Stand-in for the channel's ad SDK, which can't be had here: the answer to AdUnionSDK.init.
 */
package com.mob4399.adunion.listener;

public interface OnAuInitListener {
    void onSucceed();

    void onFailed(String msg);
}
