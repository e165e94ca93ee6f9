/*
 * Stand-in for the channel's operate SDK (start-up, sign-in, logout, billing, quit dialog), which
 * can't be had here. A plain stub that lets the SDK's code run: login signs in the player's account
 * (a uid made once and kept in the app's preferences, a new state token at each login); billing
 * answers unpaid unless a test has called setRechargePaid(true); the quit dialog is confirmed.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;
import java.util.UUID;

public class OperateCenter {
    private static final OperateCenter INSTANCE = new OperateCenter();

    private OperateCenterConfig config;
    private OnInitGloabListener initListener;
    private User user = new User(null, null);
    private boolean rechargePaid;

    public interface OnInitGloabListener {
        void onInitFinished(boolean success, User userInfo);

        void onUserAccountLogout(boolean result);

        void onSwitchUserAccountFinished(boolean success, User userInfo);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Context context, OnInitGloabListener listener) {
        initListener = listener;
        listener.onInitFinished(true, user);
    }

    /**
     * Signs in at once on the calling thread with no screen shown, so the listener has answered
     * before login returns; the real operate SDK shows its own sign-in screen.
     */
    public void login(Activity activity, OnLoginFinishedListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("m4399_operate", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(10000000 + new Random().nextInt(90000000));
            prefs.edit().putString("uid", uid).apply();
        }
        user = new User(uid, UUID.randomUUID().toString());
        listener.onLoginFinished(true, 0, user);
    }

    public boolean isLogin() {
        return user.getUid() != null;
    }

    public void logout() {
        user = new User(null, null);
        if (initListener != null) {
            initListener.onUserAccountLogout(true);
        }
    }

    public void recharge(Context context, int amount, String orderNo, String subject,
                         OnRechargeFinishedListener listener) {
        if (rechargePaid) {
            listener.onRechargeFinished(true, 0, "paid");
        } else {
            listener.onRechargeFinished(false, 1, "unpaid");
        }
    }

    /** Billing's answer; only a test's own call sets it to pay. */
    public void setRechargePaid(boolean paid) {
        rechargePaid = paid;
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(true);
    }
}
