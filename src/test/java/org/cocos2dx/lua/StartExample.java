/*
 * Replays a full session as the Lua script would: launch, init, login, a charge with role and
 * server ids, a create_role event, a device-info query and the quit request. It then prints, in
 * log order, only the lines under AppActivity's tag and ACESDK, followed by the exit dialog's
 * title. It asserts nothing, so it can only show output.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.utils.core.SDKUtils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): launches the game as Android does, then makes the Lua script's
 * calls and prints what AppActivity's callbacker handed on and what reached the SDK. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Robolectric.setupActivity(AppActivity.class);

        SDKUtils.init(new HashMap<String, String>());
        SDKUtils.login(new HashMap<String, String>());
        HashMap<String, String> charge = new HashMap<>();
        charge.put("product_id", "pack_1");
        charge.put("product_name", "Pack 1");
        charge.put("transaction_id", "order-1");
        charge.put("price", "0.99");
        charge.put("rid", "role-1");
        charge.put("sec", "server-1");
        // The stub is unpaid by default, so this charge ends as a failed payment reported with
        // code 8.
        SDKUtils.charge(charge);
        HashMap<String, String> role = new HashMap<>();
        role.put("event", "create_role");
        role.put("role_id", "role-1");
        role.put("role_name", "Hero");
        role.put("sec", "server-1");
        SDKUtils.trackEvent(role);
        System.out.println("getDeviceInfo: " + SDKUtils.getDeviceInfo());
        // The dialog is only shown and never confirmed, so the activity keeps running.
        SDKUtils.askQuitGame();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Leaves out log lines from other tags, such as the framework's.
            if (item.tag.equals(AppActivity.TAG) || item.tag.equals("ACESDK")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("exit dialog: " + shadowOf(dialog).getTitle());
    }
}
