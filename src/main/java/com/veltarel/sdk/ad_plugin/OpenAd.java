/*
 * Wraps the AdUnion SDK for rewarded video: init sets up the SDK from the application context, and
 * openCSJAd creates a video for a position id and shows it as soon as it has loaded. Load results
 * go to the load listener, and rewards go to the interaction listener as JSON built from the
 * reward name and amount. The video and the isError flag are static and shared. The callbacks read
 * the static video field, so after a second openCSJAd call they act on the newest video.
 */
package com.veltarel.sdk.ad_plugin;

import android.app.Activity;
import android.util.Log;

import com.mob4399.adunion.AdUnionParams;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAd {
    /**
     * Application id handed to the AdUnion params builder in init.
     */
    public static String APPID ="YOUR_APP_ID";
    /**
     * Set by onVideoAdFailed, then read and cleared by onVideoAdClosed; being static, one flag
     * serves every ad.
     */
    private static boolean isError = false;
    private static String POSITION_ID = "YOUR_POSITION_ID"; // 标识广告位id

    private final static String TAG = "VELTAREL";

    /**
     * Current video, kept so the listener can call isReady, show and release on it; each openCSJAd
     * call overwrites it.
     */
    private static AdUnionVideo video;

    // 初始化
    public static void init(final Activity activity){
        AdUnionParams au = new AdUnionParams.Builder(APPID).setDebug(true).build();

        // The outcome is only logged, so callers get no notice of whether initialisation succeeded
        // or failed.
        AdUnionSDK.init(activity.getApplicationContext(), au, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                Log.d(TAG, "onSucceed: 广告初始化成功");
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "onFailed: 广告初始化失败"+msg);
            }
        });
    }

    /**
     * Loads the rewarded video for codeId and shows it without further calls; rewardName and
     * rewardAmount are copied into every reward JSON this ad sends.
     */
    public static void openCSJAd(final Activity activity, final String codeId,
                                 final String rewardName,final int rewardAmount,
                                 final XYRewardVideoLoadListener loadListener,
                                 final XYRewardVideoInteractionListener interactionListener) {
        // An earlier ad's failure must not reward this one when it closes.
        isError = false;
        // 视频
        video = new AdUnionVideo(activity, codeId, new OnAuVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                Log.d(TAG, "onVideoAdLoaded，视频加载成功" );
                // Success is reported before showing; if isReady returns false, the ad stays
                // loaded but this code never shows it.
                loadListener.onAdLoadSuccess();
                if (video.isReady()) {
                    video.show();
                }
            }

            @Override
            public void onVideoAdShow() {
                Log.d(TAG, "onVideoAdShow" );

            }

            @Override
            public void onVideoAdFailed(String msg) {
                Log.d(TAG, "onVideoAdFailed" );
                // Tells the load listener about the failure and sets isError, which decides the
                // branch taken when the ad closes.
                loadListener.onAdLoadFailed();
                isError = true;
            }

            @Override
            public void onVideoAdClicked() {
                Log.d(TAG, "onVideoAdClicked" );
            }

            @Override
            public void onVideoAdClosed() {
                Log.d(TAG, "onVideoAdClosed,isError:"+isError );
                // The video is released on every close, whatever the outcome.
                video.release();
                JSONObject reward = new JSONObject();
                //发放奖励
                if(isError==true){
                    try {
                        reward.put("message", "success");
                        reward.put("rewardVerify", "true");
                        reward.put("rewardAmount", rewardAmount);
                        reward.put("rewardName", rewardName);
                        Log.d(TAG, "onCompletedAd: 发放奖励");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    interactionListener.onVideoComplete(reward);
                    Log.d(TAG, "onCompletedAd:onVideoAdClosed ");
                    isError = false;
                }
            }

            @Override
            public void onVideoAdComplete() {
                //发放奖励
                JSONObject reward = new JSONObject();
                // Payload: message "success", rewardVerify as the string "true", then the amount
                // and the name; a JSONException is only printed, and the listener still receives
                // the fields already put.
                try {
                    reward.put("message", "success");
                    reward.put("rewardVerify", "true");
                    reward.put("rewardAmount", rewardAmount);
                    reward.put("rewardName", rewardName);
                    Log.d(TAG, "onCompletedAd: 发放奖励");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sent on every completion, whatever isError holds.
                interactionListener.onVideoComplete(reward);
                Log.d(TAG, "onCompletedAd: " );
            }
        });
    }

}
