/*
 * Static entry point that a game activity calls to start and drive the platform SDK. init checks
 * four runtime permissions and then sets up the ad plugin, SdkInitializer and the Tracking and
 * XYTrack reporting, either at once or after the activity forwards the permission result. Login
 * and order wrap the handlers' callbacks so that the reports run before the caller's listener gets
 * the JSON answer. All methods share the static activity and listener set by init, so init must
 * come first. gameUserId is set on login and read by the payment reports, so a payment made before
 * login is reported with a null user id.
 */
package com.veltarel.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.m4399.operate.OperateCenter;

import com.reyun.tracking.sdk.Tracking;
import com.xy.reportsdk.sdk.XYTrack;
import com.xy.reportsdk.utils.SpUtils;
import com.veltarel.sdk.operate.SdkInitializer;
import com.veltarel.sdk.operate.LoginHandler;
import com.veltarel.sdk.operate.QuitHandler;
import com.veltarel.sdk.operate.PaymentHandler;
import com.veltarel.sdk.ad_plugin.OpenAd;
import com.veltarel.sdk.ad_plugin.XYRewardVideoInteractionListener;
import com.veltarel.sdk.ad_plugin.XYRewardVideoLoadListener;
import com.veltarel.sdk.app.XYApplication;
import com.veltarel.sdk.listener.SDKListener;
import com.veltarel.sdk.util.ConfigUtils;
import com.veltarel.sdk.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VELTAREL {

    /**
     * Permissions from the array below that were not granted at the last init; it is cleared at
     * the start of each init.
     */
    private static List<String> mPermissionList = new ArrayList<>();
    /**
     * Permissions checked at init; only when all four are already granted does init go straight on
     * without asking the user.
     */
    private static String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE
            ,Manifest.permission.ACCESS_COARSE_LOCATION
            ,Manifest.permission.ACCESS_FINE_LOCATION
            ,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored.
     */
    private static final int PERMISSION_REQUEST = 2684;
    /**
     * Set only by LogoutListener.
     */
    private static OperateCenter mOpeCenter;
    /**
     * Activity given to init and used by every other method here as context, so none of them
     * should run before init.
     */
    private static Activity mActivity;
    private static SDKListener mListener;

    //热云上报
    private static String gameUserId;

    /**
     * Requires API 23 because Activity.requestPermissions exists only from that level. For
     * example, if only fine location is missing, the list holds that one entry, the request is
     * sent, and SDK setup waits for onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void init(Activity mContext,SDKListener mCallback) {
        mActivity = mContext;
        mListener = mCallback;

        // The list is static and outlives earlier calls, so without this a second init would add
        // the same names again.
        mPermissionList.clear();
        for (int i = 0;i < permissions.length;i ++) {
            if (ContextCompat.checkSelfPermission(mActivity,permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }

        // All granted, so setup runs now in the same order as in the permission callback: ad
        // plugin, then the platform SDK with the caller's listener, then reporting.
        if (mPermissionList.isEmpty()) {
            OpenAd.init(mActivity);
            SdkInitializer sdkInitializer = new SdkInitializer(mActivity);
            sdkInitializer.init(mListener);
            initReport(mActivity);
        } else {
            // This local array hides the static permissions field within this branch.
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            mActivity.requestPermissions(permissions,PERMISSION_REQUEST);
        }
    }

    //android 6.0以上权限申请回调
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {

        // The activity must forward its own onRequestPermissionsResult here, or setup never runs
        // after a request. grantResults is not checked, so setup goes ahead even when the user
        // refuses.
        switch (requestCode) {
            case PERMISSION_REQUEST:
                OpenAd.init(mActivity);
                SdkInitializer sdkInitializer = new SdkInitializer(mActivity);
                sdkInitializer.init(mListener);
                initReport(mActivity);
                break;
        }
    }

    /**
     * The reports run before the caller's listener. If result or gameuserid is missing, as in a
     * failed login, nothing is reported and the listener gets the answer as it came.
     */
    public static void Login(final SDKListener listener) {
        new LoginHandler(mActivity).login(new SDKListener() {
            @Override
            public void onComplete(JSONObject jsonObject) {
                try {
                    //热云登录注册上报
                    loginAndRegReport(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onComplete(jsonObject);
            }
        });
    }
    /**
     * The ad is opened on the UI thread through runOnUiThread, which runs it at once if the caller
     * is already on that thread and otherwise queues it. Both listeners are passed on unchanged to
     * OpenAd.openCSJAd.
     */
    public static void OpenAd(final String codeId,final String rewardName,final int rewardAmount,final XYRewardVideoLoadListener loadListener,final XYRewardVideoInteractionListener interactionListener ){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAd.openCSJAd(mActivity,codeId,rewardName,rewardAmount,loadListener,interactionListener);
            }
        });
    }

    public static void ChangeAccount(final SDKListener callback) {
    }

    /**
     * The callback is not used; this gets the OperateCenter singleton, keeps it in mOpeCenter and
     * logs out.
     */
    public static void LogoutListener(final SDKListener callback) {
        mOpeCenter = OperateCenter.getInstance();
        mOpeCenter.logout();
    }

    /**
     * The start of payment is reported before pay is called, so it is sent even if pay throws or
     * the payment later fails.
     */
    public static void order(final double amount,final String cpNo,final String productId,final String productName,final String productDescription,final String serverId,final String roleId,final String roleName,final SDKListener listener) {
        //热云上报开始支付
        startReport(amount);
        PaymentHandler paymentHandler = new PaymentHandler(mActivity);
        try {
            // An answer without result.order_no, as in a failed payment, is not reported as a
            // payment but still reaches the caller's listener. Any exception thrown by pay itself
            // is caught here.
            paymentHandler.pay(amount, cpNo, productId, productName, productDescription, serverId, roleId, roleName, new SDKListener() {
                @Override
                public void onComplete(JSONObject jsonObject) {
                    try {
                        paymentReport(amount,jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onComplete(jsonObject);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hands quitting to QuitHandler with the activity from init and the caller's callback.
     */
    public static void exit(SDKListener callback) {
        QuitHandler.quit(mActivity,callback);
    }


    /**
     * Only role id, role name, server id and server name are stored, in PrefsUtils under roleID,
     * roleName, serverID and serverName; power, vip, missionId, experience and reportType are not
     * used.
     */
    public static void LoginReport(String roleId,String roleName,String power,int serverId,String serverName,int vip,long missionId,long experience,int reportType) {
        PrefsUtils.getInstance(mActivity).putString("roleID", roleId);
        PrefsUtils.getInstance(mActivity).putString("roleName", roleName);
        PrefsUtils.getInstance(mActivity).putInt("serverID", serverId);
        PrefsUtils.getInstance(mActivity).putString("serverName", serverName);
        Log.e("VELTAREL--","roleID,"+roleId+",roleName"+roleName+",serverID"+serverId+",serverName"+serverName);
    }
    /**
     * 热云上报登录注册逻辑
     * @param jsonObject
     * @throws JSONException
     */
    private static void loginAndRegReport(JSONObject jsonObject) throws JSONException {
        // gameUserId is set before is_new is checked, so an answer without is_new still updates it
        // but sends no report. A missing result or gameuserid throws JSONException before any
        // report. Example: result {gameuserid:"42", is_new:"1"} reports a registration for 42;
        // is_new "0" or any other value reports a login.
        gameUserId = jsonObject.getJSONObject("result").getString("gameuserid");
        if (jsonObject.getJSONObject("result").has("is_new")) {
            //判断是登录还是注册
            Log.d("VELTAREL","isNew:" + jsonObject.getJSONObject("result").getString("is_new"));
            if ("1".equals(jsonObject.getJSONObject("result").getString("is_new"))){
                Log.d("VELTAREL","是注册用户，gameUserId是 ： " + gameUserId);
                //热云上报注册
                Log.d("VELTAREL","热云上报注册开始");
                Tracking.setRegisterWithAccountID(gameUserId);
                Log.d("VELTAREL","热云上报注册结束");
                //经典统计上报注册
                Log.d("VELTAREL","经典统计上报注册开始");
                XYTrack.resgisterReport(mActivity,gameUserId);
                Log.d("VELTAREL","经典统计上报注册结束");

                // Both branches store the id in SpUtils under hdgameUserId.
                SpUtils.putString(mActivity, "hdgameUserId", gameUserId);
            }else {
                Log.d("VELTAREL","是登录用户");
                //热云上报登录
                Log.d("VELTAREL","热云上报登录开始");
                Tracking.setLoginSuccessBusiness(gameUserId);
                Log.d("VELTAREL","热云上报登录结束");
                //经典统计上报登录
                Log.d("VELTAREL","经典统计上报登录开始");
                XYTrack.loginReport(mActivity,gameUserId);
                Log.d("VELTAREL","经典统计上报登录结束");

                SpUtils.putString(mActivity, "hdgameUserId", gameUserId);
            }
        }
    }

    /**
     * 热云上报开始支付
     * @param amount
     */
    private static void startReport(double amount) {
        //热云上报开始支付
        Log.d("VELTAREL","热云上报下单开始");
        // Tracking gets fixed order id, method and currency strings, and the amount cast to float.
        Tracking.setPaymentStart("123456","alipay","CNY",(float) amount);
        Log.d("VELTAREL","热云上报下单结束");
        //经典统计上报开始支付
        Log.d("VELTAREL","经典统计上报下单开始");
        // XYTrack gets the amount as text, so 6.0 becomes "6.0", with a null second value and the
        // user id from the last login.
        XYTrack.startpayReport(mActivity,String.valueOf(amount),null,gameUserId);
        Log.d("VELTAREL","经典统计上报下单结束");
    }

    /**
     * 热云上报支付成功回调
     * @param amount
     * @param jsonObject
     * @throws JSONException
     */
    private static void paymentReport(double amount, JSONObject jsonObject) throws JSONException {
        Log.d("VELTAREL","paymentReportJson：" + amount);
        //经典统计上报支付成功回调
        Log.d("VELTAREL","经典统计上报payment开始");
        // order_no is read before either report call, so a missing result.order_no throws here and
        // neither XYTrack nor Tracking gets a payment report.
        XYTrack.paymentReport(mActivity,String.valueOf(amount),jsonObject.getJSONObject("result").getString("order_no"),gameUserId);
        Log.d("VELTAREL","经典统计上报payment结束");
        //热云上报支付成功回调
        Log.d("VELTAREL","热云上报payment开始");
        // The amount goes through its string form back to float, so 6.0 becomes "6.0" and then
        // 6.0f.
        Tracking.setPayment(jsonObject.getJSONObject("result").getString("order_no"), "alipay","CNY",Float.parseFloat(String.valueOf(amount)));
        Log.d("VELTAREL","热云上报payment结束");
    }


    public static void Start() {
    }

    public static void Resume() {
    }

    public static void Pause() {
    }

    public static void Stop() {
    }

    public static void Destroy() {
    }

    public static void Restart() {
    }

    public static void NewInstance(Intent intent) {
    }

    public static void ActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void SubmitData(String serverId, String serverName, long power, long vip, String roleId, String roleName) {
    }

    public static void SubmitData(String serverId, String serverName, long power, long vip, String roleId, String roleName, String reporttype) {
    }

    public static void ChangePlayerName(String name, String passWord, String registrationTime) {

    }

    public static void CreateRoleReport(String name, String passWord, String registrationTime, String userType) {
    }


    public static void UpGradeReport(String lastLoginTime, String cpOrderNo, String loginTime) {

    }

    /**
     * 初始化热云和数据上报
     * @param activity
     */
    private static void initReport(Activity activity) {
        // All three values come from ConfigUtils by key; none is checked for null except
        // XYReportAppKey below.
        String rYAppkey = ConfigUtils.getConfig(activity, "RYAppkey");
        String jDAppKey = ConfigUtils.getConfig(activity, "XYReportAppKey");
        String xYChannelId = ConfigUtils.getConfig(activity, "XYChannelId");

        //经典统计SDK初始化
        if (jDAppKey !=null && !jDAppKey.equals("")){
            Log.d("VELTAREL","经典统计初始化开始");
            XYTrack.initReport(activity,jDAppKey,xYChannelId);
            Log.d("VELTAREL","经典统计初始化结束");

            //热云SDK初始化
            Log.d("VELTAREL","热云初始化开始");
            Tracking.initWithKeyAndChannelId(XYApplication.getInstance(), rYAppkey, null);
            Log.d("VELTAREL","热云初始化结束");
        }
    }

}
