/*
 * Signs in a guest under a random UUID token, or fails while setLoginFails(true) holds; logout
 * fails when no user id is stored, and an unpaid payment reports code 1 with a null token. Both
 * switches are static, so they outlast an instance, and a test, until they are reset.
 */
package com.vallenix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.vallenix.sdk.models.SDKUtil;

import java.util.Arrays;
import java.util.UUID;

/**
 * STAND-IN for the publisher's sign-in, in-app payment and event-tracking SDK, which cannot be had
 * here. It signs in a guest on this device, answers every payment as unpaid (only a test's own
 * call to setPaid changes that), and writes each tracking and lifecycle call to the log under the
 * tag ACESDK.
 */
public class ACESDK {
    public static final String TAG = "ACESDK";
    private static boolean sLoginFails = false;
    private static boolean sPaid = false;

    public interface OnLoginListener {
        void onLoginSuccessful(String userId, String userName, String serviceToken);

        void onLoginFailed();
    }

    public interface OnLogoutListener {
        void onLogoutSuccessful();

        void onLogoutFailed();
    }

    public interface OnPaymentIAPListener {
        void onPaymentSuccessful(String msg);

        void onPaymentFailed(String msg, int code, String iaptoken);
    }

    /** For tests only: makes the next sign-ins fail. */
    public static void setLoginFails(boolean fails) {
        sLoginFails = fails;
    }

    /** For tests only: makes payments succeed. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public ACESDK(Activity activity) {
        SDKUtil.loadGameInfos(activity);
    }

    public void showLoginView(Activity activity, OnLoginListener listener) {
        if (sLoginFails) {
            log("showLoginView", "failed");
            listener.onLoginFailed();
            return;
        }
        String userId = SDKUtil.getDeviceId(activity);
        String userName = SDKUtil.getDeviceName();
        String token = UUID.randomUUID().toString();
        SDKUtil.setUserID(userId);
        SDKUtil.setUserName(userName);
        SDKUtil.setServiceToken(token);
        log("showLoginView", userId, userName);
        listener.onLoginSuccessful(userId, userName, token);
    }

    public void logout(OnLogoutListener listener) {
        if (SDKUtil.getUserID().isEmpty()) {
            listener.onLogoutFailed();
            return;
        }
        SDKUtil.setUserID("");
        SDKUtil.setUserName("");
        SDKUtil.setServiceToken("");
        log("logout");
        listener.onLogoutSuccessful();
    }

    public void showIAP(Activity activity, String aceUserId, String productId, String transactionId,
                        String productName, String price, String serverId, String roleId, String ext,
                        OnPaymentIAPListener listener) {
        log("showIAP", aceUserId, productId, transactionId, productName, price, serverId, roleId, ext);
        if (sPaid) {
            listener.onPaymentSuccessful("paid");
        } else {
            listener.onPaymentFailed("not paid", 1, null);
        }
    }

    public void afTrackingEventRole(Activity activity, String roleId, String roleName, String serverId) {
        log("afTrackingEventRole", roleId, roleName, serverId);
    }

    public void afTrackingEventServer(Activity activity, String roleId, String serverId) {
        log("afTrackingEventServer", roleId, serverId);
    }

    public void afTrackingEventTutorial_Completion(Activity activity) {
        log("afTrackingEventTutorial_Completion");
    }

    public void afTrackingEventVIP(Activity activity, String roleId, String vipLevel) {
        log("afTrackingEventVIP", roleId, vipLevel);
    }

    public void afTrackingEventFirstIAP(Activity activity, String roleId, String value) {
        log("afTrackingEventFirstIAP", roleId, value);
    }

    public void ACESDKOnPause() {
        log("ACESDKOnPause");
    }

    public void ACESDKOnResume() {
        log("ACESDKOnResume");
    }

    public void ACESDKOnDestroy() {
        log("ACESDKOnDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode);
    }

    private static void log(String name, Object... values) {
        Log.d(TAG, name + " " + Arrays.toString(values));
    }
}
