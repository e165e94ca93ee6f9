/*
 * Logs a player in through the 4399 OperateCenter, then trades that login for a token from the
 * game server. login passes the OperateCenter result to authorize, which sends a GET request with
 * the user name, the game and package ids and the device id. On code 1 the server's JSON goes to
 * the listener, and result.access_token is saved as "xy_token", the key PaymentHandler reads. The
 * failure paths report code 0 and message "fail" through callbackFailure.
 */
package com.veltarel.sdk.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.veltarel.sdk.listener.SDKListener;
import com.veltarel.sdk.util.ConfigUtils;
import com.veltarel.sdk.util.DeviceUtils;
import com.veltarel.sdk.util.HttpUtils;
import com.veltarel.sdk.util.PrefsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler {
    Activity activity;
    OperateCenter operateCenter;
    /**
     * Main-thread handler used to show the timeout toast and run the failure callback on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String appId, channelId;
    public LoginHandler(Activity activity) {
        this.activity = activity;
        // Read once when the handler is built; authorize sends them as game_id and package_id.
        appId =  ConfigUtils.getConfig(activity, "XYAppId");
        channelId = ConfigUtils.getConfig(activity, "XYChannelId");
    }

    /**
     * 登录
     *
     * @param listener 登录监听器
     */

    public void login(final SDKListener listener) {
        operateCenter = OperateCenter.getInstance();
        operateCenter.login(activity, new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean success, int resultCode, User user) {
                // The server user name is "XY" followed by the 4399 uid, so uid 12345 gives
                // "XY12345"; the same string is sent as the password.
                String userName = "XY" + user.getUid();
                //保存Access_token
                String state = user.getState();
                Log.e("VELTAREL", "access_token received: " + (state != null));
                // The OperateCenter state is saved as "access_token" before success is checked, so
                // a failed login also overwrites it.
                PrefsUtils.getInstance(activity).putString("access_token",state);
                Log.e("VELTAREL", "UserName: " + userName);
                try {
                    // Only a successful login asks the server for a token; otherwise the listener
                    // gets the failure JSON at once.
                    if ( success ) {
                        //获取令牌
                        authorize(userName, userName,listener);
                    } else {
                        callbackFailure(listener);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 使用4399用户信息登录,获取令牌
     */
    private void authorize(String uid, String channel_uid, final SDKListener listener) throws UnsupportedEncodingException {
        // Each value is URL-encoded as UTF-8, and auto_register=true is sent on every request.
        String url = "http://api.sdkhost.example/index.php?r=auth/Authorize&" +
                "username=" + URLEncoder.encode(uid, "utf-8") +
                "&password=" + URLEncoder.encode(channel_uid, "utf-8") +
                "&game_id=" + URLEncoder.encode(appId, "utf-8") +
                "&package_id=" + URLEncoder.encode(channelId, "utf-8") +
                "&auto_register=true" +
                "&imei=" + URLEncoder.encode(DeviceUtils.getDeviceId(activity),"utf-8");

        //请求消息，并获取令牌
        HttpUtils.get(url, new HttpUtils.HttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // A null response counts as a timeout: the toast and the failure callback are
                    // posted to the main thread, and the method returns.
                    if(response==null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "请求超时", Toast.LENGTH_LONG).show();
                                callbackFailure(listener);
                            }
                        });
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // On code 1 the response JSON itself, with message set to "success", goes to
                    // the listener; the token is saved only after that call returns.
                    if(jsonObject.getInt("code")==1){

                        jsonObject.put("message","success");
                        listener.onComplete(jsonObject);
                        // Saved under "xy_token", which PaymentHandler's constructor reads for its
                        // order requests.
                        String access_token = jsonObject.getJSONObject("result").getString("access_token");
                        PrefsUtils.getInstance(activity).putString("xy_token",access_token);
                    }else{
                        Toast.makeText(activity, "登录失败", Toast.LENGTH_LONG).show();
                        callbackFailure(listener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackFailure(listener);
                }
            }
        });
    }

    /**
     * The failure payload is {"code":0,"message":"fail"}; if building it throws, the listener is
     * not called.
     */
    private void callbackFailure(SDKListener listener){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",0);
            jsonObject.put("message","fail");
            listener.onComplete(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
