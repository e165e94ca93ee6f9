/*
 * Runs a purchase in three steps. pay asks the game server to create an order, doRecharge opens
 * the 4399 recharge for that order on the UI thread, and checkOrder asks the server whether the
 * order went through. The server token is the "xy_token" saved by LoginHandler, read when the
 * handler is built, so a handler built before login has finished sends an older value or null.
 * Each step reports to the same listener: success JSONs carry message "success", and failures
 * carry "fail" plus an info text.
 */
package com.veltarel.sdk.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.m4399.operate.OperateCenter;

import com.veltarel.sdk.listener.SDKListener;
import com.veltarel.sdk.util.ConfigUtils;
import com.veltarel.sdk.util.HttpUtils;
import com.veltarel.sdk.util.PrefsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHandler {
    Activity activity;
    OperateCenter operateCenter;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the token read by the most recent constructor is the one every PaymentHandler
     * sends.
     */
    static String accessToken;
    /**
     * Also static and overwritten by each constructor; checkOrder sends them as game_id and
     * package_id.
     */
    private static String appId, channelId;
    public PaymentHandler(Activity activity) {
        this.activity = activity;
        operateCenter = OperateCenter.getInstance();
        accessToken = PrefsUtils.getInstance(activity).getString("xy_token");

        appId =  ConfigUtils.getConfig(activity, "XYAppId");
        channelId = ConfigUtils.getConfig(activity, "XYChannelId");
    }

    /**
     * 充值
     */
    public void pay(final double amount, final String remark, final String desc,
                    String exOrderNo, String notifyUrl, final String server, final String player
            ,final String ext, final SDKListener listener) throws UnsupportedEncodingException{
        // A null ext is sent as an empty EXT parameter, but the ext passed on to doRecharge is
        // still the original value, which may be null.
        String extCopy = ext;
        if (extCopy == null) {
            extCopy = "";
        }
        Log.e("VELTAREL","access_token present: "+(accessToken != null));
        // URLEncoder.encode throws NullPointerException on a null string, so the token and every
        // text argument must be non-null here; amount goes out as Java's double text, e.g. 6.0
        // becomes "6.0".
        String url = "http://api.sdkhost.example/index.php?r=order/create&" +
                "access_token=" + URLEncoder.encode(accessToken, "utf-8") +
                "&amount=" + URLEncoder.encode(String.valueOf(amount), "utf-8") +
                "&notifyurl=" + URLEncoder.encode(notifyUrl,"utf-8") +
                "&exorderno=" + URLEncoder.encode(exOrderNo,"utf-8") +
                "&player=" + URLEncoder.encode(player,"utf-8") +
                "&server=" + URLEncoder.encode(server,"utf-8") +
                "&remark=" + URLEncoder.encode(remark,"utf-8") +
                "&desc=" + URLEncoder.encode(desc,"utf-8") +
                "&EXT=" + URLEncoder.encode(extCopy, "utf-8");

        //充值
        HttpUtils.get(url, new HttpUtils.HttpCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    // A null body is turned into a JSONException, so it takes the same "创建订单异常"
                    // failure path as a body that can't be parsed.
                    if (data == null) {
                        throw new JSONException("no response");
                    }
                    JSONObject jsonObject = new JSONObject(data);
                    Log.e("VELTAREL", "onRequestComplete: "+data);
                    // On code 1, the server's order_no replaces exOrderNo for the rest of the
                    // flow.
                    if(jsonObject.getInt("code")==1){
                        final String order = jsonObject.getJSONObject("result").getString("order_no");
                        Log.e("VELTAREL:","order:"+order);
                        // doRecharge is posted to the UI thread because it opens the recharge flow
                        // and shows toasts.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doRecharge(amount, remark, desc, order,
                                        "http://api.sdkhost.example/notifys/4399notify.php"
                                        ,server, player, ext, listener);
                            }
                        });
                    }else{
                        // Any code other than 1 returns the server's own JSON, with message
                        // overwritten to "fail".
                        jsonObject.put("message","fail");
                        listener.onComplete(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackFailure(listener,"创建订单异常");
                }

            }
        });
    }

    private void doRecharge(double amount, String remark, String desc,
                                final String orderNo, String notifyUrl
            ,String server, String player ,String ext, final SDKListener listener){
        Log.e("VELTAREL:","amount:"+amount);
        PrefsUtils.getInstance(activity).getString("roleID");
        PrefsUtils.getInstance(activity).getValue("serverID");
        //判断登录状态
        if(operateCenter.isLogin()){
            // The cast drops the fraction, so an amount of 6.5 is charged as 6.
            operateCenter.recharge(activity, (int) amount, orderNo, remark, new OperateCenter.OnRechargeFinishedListener() {
                @Override
                public void onRechargeFinished(boolean success, int code, String msg) {
                    // On success the server is asked to confirm the order; the listener learns the
                    // outcome from checkOrder, not from this callback.
                    if(success==true){
                        Log.e("VELTAREL:","开始充值");
                        //验证订单状态
                        checkOrder(orderNo,listener);
                        Toast.makeText(activity, "充值成功", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(activity, "充值失败:"+msg, Toast.LENGTH_LONG).show();
                        Log.e("VELTAREL:","充值失败："+msg);
                        // The info text carries the SDK message after the "充值失败:" prefix.
                        callbackFailure(listener,"充值失败:"+msg);
                    }
                }
            });
        }else{
            // Without a logged-in user no recharge is attempted, and the listener gets the failure
            // at once.
            Toast.makeText(activity, "请先登录!!!!!", Toast.LENGTH_LONG).show();
            callbackFailure(listener,"请先登录");
        }
    }

    /**
     * 检查订单是否成功
     *
     * @param orderNo 订单号
     */
    private void checkOrder(final String orderNo,final SDKListener listener) {
        // Uses the order number returned by the server in pay, plus the static token and ids.
        String url = "http://api.sdkhost.example/index.php?r=order/check&" +
                "order_no=" + orderNo +
                "&access_token=" + accessToken+
                "&game_id=" + appId +
                "&package_id=" + channelId;

        HttpUtils.get(url, new HttpUtils.HttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response == null) {
                        throw new JSONException("no response");
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // code is read as a string, so a numeric 1 and the string "1" both count as
                    // success.
                    String status = jsonObject.getString("code");
                    if(status.equals("1") ){
                        jsonObject.put("message","success");
                        listener.onComplete(jsonObject);
                        Log.e("VELTAREL:","order:"+orderNo);
                    }else {
                        // A failure response must contain "message"; otherwise getString throws
                        // and the listener gets the "检查订单异常" failure instead.
                        final String msg = jsonObject.getString("message");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                        // The same JSON, with message replaced by "fail", goes to the listener
                        // while the toast is still queued on the main thread.
                        jsonObject.put("message","fail");
                        listener.onComplete(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackFailure(listener,"检查订单异常");
                }
            }
        });
    }

    /**
     * Builds {"message":"fail","info":info}; unlike LoginHandler's failure JSON, it has no code
     * field.
     */
    private void callbackFailure(SDKListener listener, String info){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message","fail");
            jsonObject.put("info",info);
            listener.onComplete(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
