/*
 * Checks OpenAd's rewarded-video path and that exit ends the game's Activity. Each OpenAd records
 * load results in loads and finished rewards in rewards. await polls those lists while idling the
 * main looper, because the ad's load answer is posted there.
 */
package com.veltarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltarel.sdk.ad_plugin.XYRewardVideoInteractionListener;
import com.veltarel.sdk.ad_plugin.XYRewardVideoLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class AdAndQuitTest extends SdkTestSupport {

    private final List<String> loads = new ArrayList<>();
    private final List<JSONObject> rewards = new ArrayList<>();

    /**
     * Failures reported through onAdFailed are ignored here; the tests judge by loads and rewards
     * only.
     */
    private void openAd(String codeId) {
        VELTAREL.OpenAd(codeId, "gold", 50, new XYRewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                loads.add("loaded");
            }

            @Override
            public void onAdLoadFailed() {
                loads.add("failed");
            }
        }, new XYRewardVideoInteractionListener() {
            @Override
            public void onVideoComplete(JSONObject data) {
                rewards.add(data);
            }

            @Override
            public void onAdFailed(String msg) {
            }
        });
    }

    @Test
    public void rewardedVideoLoadsAndCompletesWithTheReward() throws Exception {
        initWithAllPermissions();
        openAd("code1");
        JSONObject reward = await(() -> rewards.isEmpty() ? null : rewards.get(0));

        assertEquals("[loaded]", loads.toString());
        assertEquals("success", reward.getString("message"));
        assertEquals("true", reward.getString("rewardVerify"));
        assertEquals("gold", reward.getString("rewardName"));
        assertEquals(50, reward.getInt("rewardAmount"));
    }

    @Test
    public void adThatFailsToLoadLeavesTheNextAdOneReward() {
        initWithAllPermissions();
        // An empty code id makes the ad's load fail.
        openAd("");
        // Waiting for the failure before the next OpenAd keeps the two load answers in a known
        // order: failed, then loaded.
        await(() -> loads.isEmpty() ? null : loads);
        openAd("code1");
        await(() -> rewards.isEmpty() ? null : rewards);

        assertEquals("[failed, loaded]", loads.toString());
        // Exactly one reward means the failed ad left nothing behind that would pay out a second
        // time.
        assertEquals(1, rewards.size());
    }

    @Test
    public void exitFinishesTheActivity() {
        initWithAllPermissions();
        // No await is needed: the Activity is already finishing when exit returns.
        VELTAREL.exit(answer -> { });

        assertTrue(activity.isFinishing());
    }
}
