/*
 * Covers Login's first and repeated sign-in, a backend that stops answering, the role saved by
 * LoginReport, and LogoutListener. Each test first runs init with all permissions. It then checks
 * the JSON answer, any toast, the analytics lines logged under the Tracking and XYTrack tags, and
 * the values kept in preferences.
 */
package com.veltarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltarel.sdk.util.PrefsUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends SdkTestSupport {

    @Test
    public void firstLoginIsARegistrationAndTheNextOneALogin() throws Exception {
        initWithAllPermissions();
        JSONObject first = login();

        assertEquals("success", first.getString("message"));
        JSONObject result = first.getJSONObject("result");
        String gameUserId = result.getString("gameuserid");
        // "1" marks a registration. The second login must give "0" with the same gameuserid, so
        // the account carries over between logins.
        assertEquals("1", result.getString("is_new"));
        assertTrue(logs("Tracking").contains("setRegisterWithAccountID [" + gameUserId + "]"));
        // Matched against the text exactly as it is logged, spelling included.
        assertTrue(logs("XYTrack").contains("resgisterReport [" + gameUserId + "]"));
        // The user id is also written to a separate xy_report preferences file, under
        // hdgameUserId.
        assertEquals(gameUserId, activity.getSharedPreferences("xy_report", Context.MODE_PRIVATE)
                .getString("hdgameUserId", null));
        // The access_token is kept as xy_token in the SDK's own preferences. PaymentTest
        // overwrites it to have an order refused.
        assertEquals(result.getString("access_token"), PrefsUtils.getInstance(activity).getString("xy_token"));

        JSONObject second = login().getJSONObject("result");
        assertEquals("0", second.getString("is_new"));
        assertEquals(gameUserId, second.getString("gameuserid"));
        assertTrue(logs("Tracking").contains("setLoginSuccessBusiness [" + gameUserId + "]"));
        assertTrue(logs("XYTrack").contains("loginReport [" + gameUserId + "]"));
    }

    @Test
    public void backendThatDoesNotAnswerShowsTimeoutAndFailsTheLogin() throws Exception {
        initWithAllPermissions();
        // Stopped after init has succeeded, so only the login request goes unanswered.
        backend.stop();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        VELTAREL.Login(answer::set);

        assertEquals("请求超时", awaitToast());
        assertEquals("fail", await(answer::get).getString("message"));
    }

    @Test
    public void loginReportSavesRoleAndServer() {
        initWithAllPermissions();
        VELTAREL.LoginReport("r1", "Hero", "100", 7, "S7", 0, 0L, 0L, 1);

        PrefsUtils prefs = PrefsUtils.getInstance(activity);
        assertEquals("r1", prefs.getString("roleID"));
        assertEquals("Hero", prefs.getString("roleName"));
        // serverID was passed as the int 7 and is read back with getValue, so it is stored as an
        // int, not as text.
        assertEquals(7, prefs.getValue("serverID"));
        assertEquals("S7", prefs.getString("serverName"));
    }

    @Test
    public void logoutFinishesTheActivity() {
        initWithAllPermissions();
        VELTAREL.LogoutListener(answer -> { });

        assertTrue(activity.isFinishing());
    }
}
