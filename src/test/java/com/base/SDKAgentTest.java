/*
 * Tests SDKAgent through SDKUtils against the ACESDK stub. Each test launches AppActivity so that
 * the bridge exists, clears the log, makes calls, and reads the result code and JSON back from the
 * last line logged under AppActivity.TAG. The stub's static switches outlast a test, so @After
 * turns them off again.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.utils.core.SDKUtils;
import com.vallenix.sdk.ACESDK;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKAgentTest {

    @Before
    public void launch() {
        Robolectric.setupActivity(AppActivity.class);
        // Clears whatever the launch logged, so that lastResult sees only what the test itself
        // triggers.
        ShadowLog.reset();
    }

    @After
    public void resetSdk() {
        ACESDK.setLoginFails(false);
        ACESDK.setPaid(false);
    }

    /** The result that AppActivity's callbacker handed on last, as "code: json". */
    private static String lastResult() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(AppActivity.TAG);
        // Gives "" when nothing was logged; otherwise it drops the 11-character "SDK result "
        // prefix, which leaves text such as "2: {...}".
        return items.isEmpty() ? "" : items.get(items.size() - 1).msg.substring("SDK result ".length());
    }

    private static JSONObject lastJson() throws Exception {
        String result = lastResult();
        // Parses from the character after the first space, so "8: {...}" parses from the brace; an
        // empty JSON part, as in "0: ", would make JSONObject throw.
        return new JSONObject(result.substring(result.indexOf(' ') + 1));
    }

    /**
     * Builds a well-formed charge unless the test passes null or a bad value; product_name is
     * always "Pack".
     */
    private static HashMap<String, String> charge(String productId, String transactionId, String price) {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("transaction_id", transactionId);
        params.put("price", price);
        params.put("product_name", "Pack");
        return params;
    }

    @Test
    public void initOnceMoreReportsZero() {
        SDKUtils.init(new HashMap<String, String>());
        // The launch in @Before already initialised the agent, which AppActivityTest checks, so
        // this checks that a repeated init still reports code 0 with empty JSON.
        assertEquals("0: ", lastResult());
    }

    @Test
    public void loginReportsTheGuestOrAFailure() throws Exception {
        SDKUtils.login(new HashMap<String, String>());
        assertTrue(lastResult().startsWith("2: "));
        // openid equals the device id because the stub signs in a guest under SDKUtil's device id,
        // and the stub also hands back a random non-empty token.
        assertEquals(SDKUtils.getDeviceID(), lastJson().getString("openid"));
        assertFalse(lastJson().getString("token").isEmpty());

        ACESDK.setLoginFails(true);
        SDKUtils.login(new HashMap<String, String>());
        // With the stub made to fail, the result code is 3 instead of 2.
        assertTrue(lastResult().startsWith("3: "));
    }

    @Test
    public void logoutNeedsASignedInUser() {
        SDKUtils.login(new HashMap<String, String>());
        SDKUtils.logout(new HashMap<String, String>());
        // The first logout removes the user and reports 5; the second finds no stored user id, so
        // the stub fails and 6 is reported.
        assertEquals("5: ", lastResult());
        SDKUtils.logout(new HashMap<String, String>());
        assertEquals("6: ", lastResult());
    }

    @Test
    public void chargeReportsEightForPaidOrUnpaid() throws Exception {
        SDKUtils.charge(charge("pack_1", "t1", "0.99"));
        assertTrue(lastResult().startsWith("8: "));
        assertEquals("pack_1", lastJson().getString("product_id"));
        // Paid and unpaid payments both report 8; only the unpaid result carries the stub's
        // failure "code" field, so has("code") tells them apart.
        assertTrue(lastJson().has("code"));

        ACESDK.setPaid(true);
        SDKUtils.charge(charge("pack_1", "t2", "0.99"));
        assertTrue(lastResult().startsWith("8: "));
        assertFalse(lastJson().has("code"));
    }

    @Test
    public void chargeRejectsBadArgumentsBeforeTheSdk() {
        // A null price fails validation, which reports 9, and the call never reaches the SDK.
        SDKUtils.charge(charge("pack_1", "t1", null));
        assertTrue(lastResult().startsWith("9: "));
        assertFalse(SDKAgent.getInstance().charge(charge("pack_1", "t1", "abc")));
        assertFalse(SDKAgent.getInstance().charge(charge("pack_1", "t1", "0")));
        assertFalse(SDKAgent.getInstance().charge(charge(null, "t1", "1")));
        assertFalse(SDKAgent.getInstance().charge(charge("pack_1", "", "1")));
        // The stub logs showIAP before anything else, so an empty ACESDK log proves that none of
        // these bad charges reached it.
        assertTrue(ShadowLog.getLogsForTag("ACESDK").isEmpty());
    }

    @Test
    public void supportedMethodsAndCallSuperMethod() throws Exception {
        // Only login and logout are listed, each with the string "1", so the object has two keys
        // and charge counts as unsupported.
        JSONObject methods = new JSONObject(SDKUtils.getSupportedMethods(null));
        assertEquals("1", methods.getString("login"));
        assertEquals("1", methods.getString("logout"));
        assertEquals(2, methods.length());
        assertTrue(SDKAgent.getInstance().isMethodSupported("login"));
        assertFalse(SDKAgent.getInstance().isMethodSupported("charge"));

        // callSuperMethod invokes the named method by reflection; login runs as usual and reports
        // 2.
        assertTrue(SDKAgent.getInstance().callSuperMethod("login", new HashMap<String, String>()));
        assertTrue(lastResult().startsWith("2: "));
        try {
            SDKAgent.getInstance().callSuperMethod("nothing", new HashMap<String, String>());
            fail();
        } catch (NoSuchMethodException expected) {
        }
        try {
            // trackEvent with null arguments fails inside the invoked method, so the exception
            // arrives wrapped in InvocationTargetException.
            SDKAgent.getInstance().callSuperMethod("trackEvent", null);
            fail();
        } catch (InvocationTargetException expected) {
        }
    }
}
