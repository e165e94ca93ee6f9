/*
 * A single callback that carries each SDK call's JSON answer back to the game.
 */
package com.veltarel.sdk.listener;

import org.json.JSONObject;

/*
 * 结果回调
 * */
public interface SDKListener {
    void onComplete(JSONObject jsonObject);
}
