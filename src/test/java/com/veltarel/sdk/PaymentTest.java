package com.veltarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.m4399.operate.OperateCenter;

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
    public void unpaidRechargeShowsFailureAndCallsNoListener() throws Exception {
        signIn();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        order(answer);

        assertTrue(awaitToast().startsWith("充值失败"));
        assertNull(answer.get());
        assertTrue(logs("Tracking").contains("setPaymentStart [123456, alipay, CNY, 6.0]"));
        assertTrue(logs("XYTrack").contains("startpayReport [6.0, null, " + gameUserId + "]"));
    }

    @Test
    public void paidRechargeIsCheckedAndReported() throws Exception {
        signIn();
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        OperateCenter.getInstance().setRechargePaid(true);
        try {
            order(answer);
            await(answer::get);
        } finally {
            OperateCenter.getInstance().setRechargePaid(false);
        }

        assertEquals("success", answer.get().getString("message"));
        JSONObject result = answer.get().getJSONObject("result");
        String orderNo = result.getString("order_no");
        assertEquals("6.0", result.getString("amount"));
        assertTrue(logs("Tracking").contains("setPayment [" + orderNo + ", alipay, RMB, 6.0]"));
        assertTrue(logs("XYTrack").contains("paymentReport [6.0, " + orderNo + ", " + gameUserId + "]"));
    }

    @Test
    public void notSignedInToTheOperateSdkRechargesNothing() throws Exception {
        signIn();
        OperateCenter.getInstance().logout();
        order(new AtomicReference<>());

        assertEquals("请先登录!!!!!", awaitToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
