package com.veltarel.sdk.listener;

/*
 * 退出回调
 * */
public interface QuitListener {
}
