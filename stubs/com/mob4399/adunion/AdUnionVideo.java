/*
 * Stand-in for the channel's ad SDK, which can't be had here: a rewarded video that loads at once
 * (onVideoAdLoaded is posted to the main thread; onVideoAdFailed for an empty position id), is ready
 * until shown, and when shown plays through to its end and closes. No ad is fetched or drawn.
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {
    private OnAuVideoAdListener listener;
    private boolean ready;

    public AdUnionVideo(Activity activity, final String positionId, OnAuVideoAdListener videoListener) {
        listener = videoListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && (positionId == null || positionId.isEmpty())) {
                    listener.onVideoAdFailed("no ad for an empty position id");
                } else if (listener != null) {
                    ready = true;
                    listener.onVideoAdLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Fires all three callbacks inside show() on the caller's thread and opens no Activity; the
     * real SDK reports them while its video screen plays.
     */
    public void show() {
        OnAuVideoAdListener current = listener;
        if (!ready || current == null) {
            return;
        }
        ready = false;
        current.onVideoAdShow();
        current.onVideoAdComplete();
        current.onVideoAdClosed();
    }

    public void release() {
        listener = null;
        ready = false;
    }
}
