/*
 * Runs the SDK's calls in a game's order (init, Login, LoginReport, order, OpenAd, exit) and
 * prints what each gives back. One shared AtomicReference carries each callback's JSON. printer
 * clears it and hands out a listener that fills it, and await pumps the main looper until it is
 * filled, so every step waits for its own answer before the next call starts. init has to come
 * first, after the permissions are granted, because every later call is made on the SDK it set up.
 */
package com.veltarel.sdk;

import static org.robolectric.Shadows.shadowOf;

import com.veltarel.sdk.ad_plugin.XYRewardVideoInteractionListener;
import com.veltarel.sdk.ad_plugin.XYRewardVideoLoadListener;
import com.veltarel.sdk.listener.SDKListener;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The game's part, played once under Robolectric with the backend stand-in: an Activity with the
 * four permissions granted calls VELTAREL as a game does and prints each answer and each toast.
 * Start it with: mvn -q test -Dtest=GameExample
 */
public class GameExample extends SdkTestSupport {
    /**
     * Holds the latest callback answer; it is null while a call is still pending, which is what
     * await polls for.
     */
    private final AtomicReference<JSONObject> answer = new AtomicReference<>();

    /**
     * Clearing before returning matters: otherwise await would find the previous call's answer and
     * move on at once.
     */
    private SDKListener printer(final String call) {
        answer.set(null);
        return new SDKListener() {
            @Override
            public void onComplete(JSONObject json) {
                System.out.println(call + " -> " + json);
                answer.set(json);
            }
        };
    }

    @Test
    public void play() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        VELTAREL.init(activity, printer("init"));
        await(answer::get);

        VELTAREL.Login(printer("Login"));
        await(answer::get);

        // LoginReport takes no listener, so there is nothing to wait for and a fixed line is
        // printed instead.
        VELTAREL.LoginReport("r1", "Hero", "100", 7, "S7", 0, 0L, 0L, 1);
        System.out.println("LoginReport -> role r1 (Hero) on server 7 (S7) saved");

        VELTAREL.order(6.0, "cp-1", "p1", "Gems", "60 gems", "7", "r1", "Hero", printer("order"));
        // Waits on the toast rather than on the answer, so the order's listener output may print
        // in any order around it.
        System.out.println("order toast: " + awaitToast());

        // OpenAd's listeners are not made by printer, so the shared answer has to be cleared here
        // by hand.
        answer.set(null);
        VELTAREL.OpenAd("code1", "gold", 50, new XYRewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                System.out.println("OpenAd -> loaded");
            }

            @Override
            public void onAdLoadFailed() {
                System.out.println("OpenAd -> failed to load");
            }
        }, new XYRewardVideoInteractionListener() {
            @Override
            public void onVideoComplete(JSONObject data) {
                System.out.println("OpenAd -> " + data);
                answer.set(data);
            }

            @Override
            public void onAdFailed(String msg) {
                System.out.println("OpenAd -> failed: " + msg);
            }
        });
        await(answer::get);

        VELTAREL.exit(printer("exit"));
        // exit takes effect before it returns, so isFinishing can be read straight away.
        System.out.println("exit -> Activity finishing: " + activity.isFinishing());
    }
}
