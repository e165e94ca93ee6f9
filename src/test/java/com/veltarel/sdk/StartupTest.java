/*
 * Tests init in three cases. With all four permissions it answers with the game's settings and
 * starts both analytics channels. With one permission missing, it requests that one and waits for
 * the result. With the backend down, it fails.
 */
package com.veltarel.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.veltarel.sdk.app.XYApplication;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class StartupTest extends SdkTestSupport {

    @Test
    public void initWithAllPermissionsAnswersTheGameSettingAndStartsAnalytics() throws Exception {
        JSONObject answer = initWithAllPermissions();

        assertTrue(activity.getApplication() instanceof XYApplication);
        assertEquals("success", answer.getString("message"));
        assertEquals("YOUR_XY_APP_ID", answer.getJSONObject("result").getString("game_id"));
        assertEquals("YOUR_XY_CHANNEL_ID", answer.getJSONObject("result").getString("package_id"));
        assertTrue(logs("XYTrack").contains("initReport [YOUR_XY_REPORT_APP_KEY, YOUR_XY_CHANNEL_ID]"));
        // The Tracking channel id is logged as null.
        assertTrue(logs("Tracking").contains("initWithKeyAndChannelId [YOUR_RY_APP_KEY, null]"));
    }

    @Test
    public void missingPermissionIsRequestedAndItsResultRunsStartup() throws Exception {
        // copyOf with 3 grants everything except WRITE_EXTERNAL_STORAGE.
        shadowOf(activity.getApplication()).grantPermissions(Arrays.copyOf(PERMISSIONS, 3));
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        VELTAREL.init(activity, answer::set);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The request code has to be passed back unchanged to onRequestPermissionsResult.
        assertEquals(2684, request.requestCode);
        // No answer comes while the request is pending: startup waits for the permission result.
        assertNull(answer.get());

        // 0 is PackageManager.PERMISSION_GRANTED. The result is fed in by hand because Robolectric
        // shows no permission dialog.
        VELTAREL.onRequestPermissionsResult(2684, request.requestedPermissions, new int[]{0});
        assertEquals("success", await(answer::get).getString("message"));
    }

    @Test
    public void backendThatDoesNotAnswerFailsStartup() throws Exception {
        // Stopped before init, so init's own request already goes unanswered.
        backend.stop();

        assertEquals("fail", initWithAllPermissions().getString("message"));
    }
}
