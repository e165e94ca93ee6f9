/*
 * Base class for the SDK tests. Before each test it starts the backend stub and a fresh
 * Robolectric Activity, and after each test it stops the backend. Its helpers grant the four
 * permissions and run init, run Login, and poll for callback answers, toasts and log lines.
 * Answers come from worker threads through the main looper, so await idles that looper over and
 * over instead of checking once.
 */
package com.veltarel.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkhost.BackendStub;

/** An Activity as the game's, the backend stand-in, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
    /**
     * StartupTest grants only the first three of these, so that init must request the fourth.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    BackendStub backend;
    Activity activity;

    @Before
    public void startGame() throws Exception {
        backend = BackendStub.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    JSONObject initWithAllPermissions() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        VELTAREL.init(activity, answer::set);
        // Returns init's answer, and fails the test if none comes within await's limit.
        return await(answer::get);
    }

    JSONObject login() {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        VELTAREL.Login(answer::set);
        return await(answer::get);
    }

    /** Runs the main looper until the value has come, for five seconds at most. */
    static <T> T await(Supplier<T> value) {
        // 500 rounds of idling plus a 10 ms sleep give about five seconds. The sleep lets worker
        // threads finish their requests and post the results.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (value.get() != null) {
                // The supplier is read a second time to return the value, so it must give the same
                // non-null value twice in a row.
                return value.get();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no answer came");
        // Never reached, since fail throws; Java still requires a return statement.
        return null;
    }

    static String awaitToast() {
        // Returns as soon as any toast has been shown in the test, not only one caused by the
        // latest call.
        return await(ShadowToast::getTextOfLatestToast);
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
