/*
 * Load callback: OpenAd calls onAdLoadSuccess when a video loads and onAdLoadFailed when loading
 * fails.
 */
package com.veltarel.sdk.ad_plugin;

/*
 * 广告加载的回调
 * */
public interface XYRewardVideoLoadListener {
    void onAdLoadSuccess();

    void onAdLoadFailed();
}
