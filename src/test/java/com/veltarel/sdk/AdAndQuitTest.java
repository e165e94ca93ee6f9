package com.veltarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltarel.sdk.ad_plugin.XYRewardVideoInteractionListener;
import com.veltarel.sdk.ad_plugin.XYRewardVideoLoadListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

public class AdAndQuitTest extends SdkTestSupport {

    @Test
    public void rewardedVideoLoadsAndCompletesWithTheReward() throws Exception {
        initWithAllPermissions();
        final AtomicBoolean loaded = new AtomicBoolean();
        final AtomicReference<JSONObject> reward = new AtomicReference<>();
        VELTAREL.OpenAd("code1", "gold", 50, new XYRewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                loaded.set(true);
            }

            @Override
            public void onAdLoadFailed() {
            }
        }, new XYRewardVideoInteractionListener() {
            @Override
            public void onVideoComplete(JSONObject data) {
                reward.set(data);
            }

            @Override
            public void onAdFailed(String msg) {
            }
        });
        await(reward::get);

        assertTrue(loaded.get());
        assertEquals("success", reward.get().getString("message"));
        assertEquals("true", reward.get().getString("rewardVerify"));
        assertEquals("gold", reward.get().getString("rewardName"));
        assertEquals(50, reward.get().getInt("rewardAmount"));
    }

    @Test
    public void exitFinishesTheActivity() {
        initWithAllPermissions();
        VELTAREL.exit(answer -> { });

        assertTrue(activity.isFinishing());
    }
}
