/*
 * Tests the static SDKUtils entry points that the script calls: dispatching tracked events to
 * their handlers, overriding the device id, and opening a page in the browser or inside the game.
 * Each test launches AppActivity first and clears the log, so only the test's own SDK calls are
 * counted.
 */
package com.utils.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.base.ITrackEventHandler;
import com.base.SDKTrackEventHelper;

import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilsTest {
    /**
     * Kept so that the browser intent from loadUrl can be read back from this activity's shadow.
     */
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(AppActivity.class);
        ShadowLog.reset();
    }

    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Arguments come as key, value pairs; an odd count ends in
            // ArrayIndexOutOfBoundsException.
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<ShadowLog.LogItem> sdkLog() {
        return ShadowLog.getLogsForTag("ACESDK");
    }

    @Test
    public void trackEventRunsTheRegisteredHandler() {
        SDKUtils.trackEvent(map("event", "create_role", "role_id", "r1", "role_name", "Hero", "sec", "s1"));
        // create_role reaches afTrackingEventRole with role_id, role_name and sec in that order.
        assertEquals("afTrackingEventRole [r1, Hero, s1]", sdkLog().get(0).msg);

        SDKUtils.trackEvent(map("event", "vip_gift", "role_id", "r1", "value", "2"));
        // vip_gift with value "2" makes no SDK call, so the log still holds one line; value "1"
        // then logs afTrackingEventFirstIAP.
        assertEquals(1, sdkLog().size());
        SDKUtils.trackEvent(map("event", "vip_gift", "role_id", "r1", "value", "1"));
        assertEquals("afTrackingEventFirstIAP [r1, 1]", sdkLog().get(1).msg);

        SDKTrackEventHelper helper = SDKTrackEventHelper.getInstance();
        // level_up has a handler, so dispatch returns true; an unknown name, or a map with no
        // "event" key, returns false.
        assertTrue(helper.runTrackEvent(map("event", "level_up")));
        assertFalse(helper.runTrackEvent(map("event", "unknown")));
        assertFalse(helper.runTrackEvent(map()));
        // A second handler for a name that is already registered is refused with false.
        assertFalse(helper.registerTrackEventHandler("create_role", new ITrackEventHandler() {
            @Override
            public boolean run(HashMap<String, String> args) {
                return false;
            }
        }));
    }

    @Test
    public void deviceIdCanBeOverridden() throws Exception {
        String deviceId = SDKUtils.getDeviceID();
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, new JSONObject(SDKUtils.getDeviceInfo()).getString("device_id"));

        // An "id" argument overrides the id for both getDeviceID and getDeviceInfo; a map without
        // one brings getDeviceID back to the device's own id and stops getDeviceInfo from
        // reporting "dev-1".
        SDKUtils.setDevDeviceID(map("id", "dev-1"));
        assertEquals("dev-1", SDKUtils.getDeviceID());
        assertEquals("dev-1", new JSONObject(SDKUtils.getDeviceInfo()).getString("device_id"));

        SDKUtils.setDevDeviceID(map());
        assertEquals(deviceId, SDKUtils.getDeviceID());
        assertNotEquals("dev-1", new JSONObject(SDKUtils.getDeviceInfo()).getString("device_id"));
    }

    @Test
    public void loadUrlOpensThePage() {
        // type "0" opens the system browser through an ACTION_VIEW intent that carries the URL.
        SDKUtils.loadUrl(map("url", "https://example.com/news", "type", "0"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());

        SDKUtils.loadUrl(map("url", "https://example.com/event", "type", "1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // setContentView puts the WebView under android.R.id.content, so it is child 0 there.
        WebView view = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/event", shadowOf(view).getLastLoadedUrl());
    }
}
