/*
 * Starts the 4399 OperateCenter, then loads game settings from the game server. init builds and
 * installs the OperateCenter configuration and registers a listener. When OperateCenter reports
 * that init has finished, the uid is cached as "uid" and loadSetting sends the game, package and
 * device ids in a GET request. The settings response, or a fail JSON, is all the SDKListener
 * receives. The same listener finishes the activity when the user logs out.
 */
package com.veltarel.sdk.operate;

import android.app.Activity;
import android.util.Log;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.veltarel.sdk.listener.SDKListener;
import com.veltarel.sdk.util.ConfigUtils;
import com.veltarel.sdk.util.DeviceUtils;
import com.veltarel.sdk.util.HttpUtils;
import com.veltarel.sdk.util.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitializer {
    Activity activity;
    /**
     * Static and set by each constructor, so loadSetting uses the ids of the most recent
     * SdkInitializer.
     */
    private static String appId, channelId;
    OperateCenter operateCenter;
    public SdkInitializer(Activity activity) {
        this.activity = activity;
        appId =  ConfigUtils.getConfig(activity, "XYAppId");
        channelId = ConfigUtils.getConfig(activity, "XYChannelId");
    }

    /**
        初始化sdk
    */
    public void init(final SDKListener listener){
        Log.e("VELTAREL", "4399:开始初始化");
        //初始化
        operateCenter = OperateCenter.getInstance();
        OperateCenterConfig config = new OperateCenterConfig.Builder(activity)
                .setGameKey("YOUR_GAME_KEY")
                .setDebugEnabled(false)
                .setOrientation(1)//游戏是否横竖屏
                .setSupportExcess(true)//设置是否支持过多应用安装 true支持 false不支持
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT).build();
        operateCenter.setConfig(config);

        //操作监听器
        OperateCenter.OnInitGloabListener initListener = new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(boolean success, User userInfo) {
                Log.d("VELTAREL", "onInitFinished: "+userInfo);
                String uid = userInfo.getUid();
                //保存uid至缓存中
                PrefsUtils.getInstance(activity).putString("uid", uid);
                //拉取游戏设置
                loadSetting(listener);
            }

            @Override
            public void onUserAccountLogout(boolean result) {
                Log.d("VELTAREL", "onUserAccountLogout: "+result);
                // Logging out of the 4399 account closes the activity.
                activity.finish();
            }

            @Override
            public void onSwitchUserAccountFinished(boolean success, User userInfo) {
                Log.d("VELTAREL", "onSwitchUserAccountFinished: ");
            }
        };
        operateCenter.init(activity, initListener);

    }

    /*
        获取配置项
    */

    private void loadSetting(final SDKListener listener) {
        String url = "http://api.sdkhost.example/index.php?r=game/setting&" +
                "game_id=" + appId +
                "&package_id=" + channelId +
                "&idfa=" + DeviceUtils.getDeviceId(activity)+
                "&identif=" + DeviceUtils.getIdentifier();
        HttpUtils.get(url, new HttpUtils.HttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // A null body becomes a JSONException and is handled like a body that can't be
                    // parsed.
                    if (response == null) {
                        throw new JSONException("no response");
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // Both branches forward the server's JSON, with message set to "success" for
                    // code 1 and to "fail" otherwise.
                    if( jsonObject.getInt("code")==1 ){
                        jsonObject.put("message","success");
                        listener.onComplete(jsonObject);
                    }else{
                        Log.d("VELTAREL", "初始化失败，请检查参数");
                        jsonObject.put("message","fail");
                        listener.onComplete(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        // When the body can't be read, the listener gets a bare
                        // {"message":"fail"}.
                        listener.onComplete(new JSONObject().put("message","fail"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }
}
