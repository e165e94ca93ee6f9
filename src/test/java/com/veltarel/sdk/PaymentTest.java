/*
 * Drives order after a full init and login, and checks the answer, toasts and analytics log lines
 * in each case. The cases are billing switched to paid, billing left unpaid, the operate account
 * signed out, a bad token and a stopped backend. signIn keeps gameUserId, which the report log
 * lines must carry.
 */
package com.veltarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.m4399.operate.OperateCenter;

import com.veltarel.sdk.util.PrefsUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends SdkTestSupport {

    private String gameUserId;

    private void signIn() throws Exception {
        initWithAllPermissions();
        gameUserId = login().getJSONObject("result").getString("gameuserid");
    }

    private void order(AtomicReference<JSONObject> answer) {
        VELTAREL.order(6.0, "cp-1", "p1", "Gems", "60 gems", "7", "r1", "Hero", answer::set);
    }

    @Test
    public void unpaidRechargeShowsFailureAndFailsThePayment() throws Exception {
        signIn();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        order(answer);

        assertTrue(awaitToast().startsWith("充值失败"));
        assertEquals("fail", await(answer::get).getString("message"));
        // setPaymentStart is logged with 123456, alipay and CNY whatever the order is, and
        // startpayReport is logged with a null order number.
        assertTrue(logs("Tracking").contains("setPaymentStart [123456, alipay, CNY, 6.0]"));
        assertTrue(logs("XYTrack").contains("startpayReport [6.0, null, " + gameUserId + "]"));
    }

    @Test
    public void paidRechargeIsCheckedAndReported() throws Exception {
        signIn();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // The flag sits on a static singleton and outlives the test, so finally resets it. Left
        // true, it would make later tests' recharges succeed.
        OperateCenter.getInstance().setRechargePaid(true);
        try {
            order(answer);
            await(answer::get);
        } finally {
            OperateCenter.getInstance().setRechargePaid(false);
        }

        assertEquals("success", answer.get().getString("message"));
        JSONObject result = answer.get().getJSONObject("result");
        // The order number from the answer must match the one in both payment log lines.
        String orderNo = result.getString("order_no");
        assertEquals("6.0", result.getString("amount"));
        assertTrue(logs("Tracking").contains("setPayment [" + orderNo + ", alipay, CNY, 6.0]"));
        assertTrue(logs("XYTrack").contains("paymentReport [6.0, " + orderNo + ", " + gameUserId + "]"));
    }

    @Test
    public void notSignedInToTheOperateSdkRechargesNothing() throws Exception {
        signIn();
        // Only the operate account is signed out; the SDK's own token and user id stay, so the
        // refusal comes from the operate sign-in alone.
        OperateCenter.getInstance().logout();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        order(answer);

        assertEquals("请先登录!!!!!", awaitToast());
        // Exactly one toast: the sign-in refusal is not followed by a second failure toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("fail", await(answer::get).getString("message"));
    }

    @Test
    public void orderThatIsRefusedOrUnansweredFailsThePayment() throws Exception {
        signIn();
        // A token the backend never issued makes it refuse the order.
        PrefsUtils.getInstance(activity).putString("xy_token", "not-issued");
        AtomicReference<JSONObject> refused = new AtomicReference<>();
        order(refused);
        assertEquals("fail", await(refused::get).getString("message"));

        // With the backend stopped, the order request gets no answer at all, which must also end
        // in fail.
        backend.stop();
        AtomicReference<JSONObject> unanswered = new AtomicReference<>();
        order(unanswered);
        assertEquals("fail", await(unanswered::get).getString("message"));
    }
}
