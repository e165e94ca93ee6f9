/*
 * Callback through which OpenAd hands a finished ad's reward JSON to the caller.
 */
package com.veltarel.sdk.ad_plugin;

import org.json.JSONObject;

/*
 * 广告展示回调
 * */
public interface XYRewardVideoInteractionListener {

    void onVideoComplete(JSONObject data);

    void onAdFailed(String msg);
}
