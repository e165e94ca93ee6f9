/*
 * Asks the 4399 OperateCenter whether the game should quit, and finishes the given activity only
 * when the answer is yes; a no leaves the activity running.
 */
package com.veltarel.sdk.operate;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;

import com.veltarel.sdk.listener.QuitListener;
import com.veltarel.sdk.listener.SDKListener;

public class QuitHandler {
    public static OperateCenter operateCenter;
    public static QuitListener quitListener;

    public static void quit(final Activity activity, final SDKListener quitGlobalListener){
        //退出
        operateCenter = OperateCenter.getInstance();
        operateCenter.shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean shouldQuit) {
                if(shouldQuit==true){
                    quitListener = new QuitListener() {
                    };
                    activity.finish();
                }
            }
        });
    }
}
