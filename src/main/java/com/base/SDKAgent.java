/*
 * Adapts the ISDKBase contract to an ACESDK instance. onCreate stores the Activity and calls
 * initAgent, which builds the ACESDK and hands the Activity to SDKTrackEventHelper. Login, logout
 * and charge start ACESDK flows and report results later through SDKUtils.getCallbacker().finish,
 * each with a numeric code and a JSON or empty string. The login listener stores the user id that
 * charge later passes to ACESDK. Pause, resume, destroy and activity-result callbacks are
 * forwarded to ACESDK once it exists; the other lifecycle hooks apart from onCreate do nothing.
 */
package com.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.vallenix.sdk.ACESDK;
import com.utils.core.SDKUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKAgent implements ISDKBase {
    public static String TAG = "ZlSDK";
    private static SDKAgent sInstance;
    Activity mActivity = null;
    boolean bIsInitAgent = false;
    private boolean bInitAgentSuccess = false;
    /**
     * Maps each method name this agent reports as supported to "1". The constructor fills it with
     * login and logout, and getSupportedMethods and isMethodSupported read it.
     */
    private HashMap<String, String> mSuperMethods = new HashMap<String, String>();


    private ACESDK mAceSdk = null;
    /**
     * Set by the most recent successful login and passed to showIAP as the account id; null until
     * a login succeeds.
     */
    private String mAceUserId = null;
    private String mAceUserName = null;

    public SDKAgent() {
        mSuperMethods.put("login", "1");
        mSuperMethods.put("logout", "1");
    }

    public static SDKAgent getInstance() {
        if (sInstance == null) {
            sInstance = new SDKAgent();
        }
        return sInstance;
    }

    /**
     * The first call creates ACESDK with mActivity and sets both flags, with no callback. Each
     * later call keeps the existing ACESDK and reports code 0 when the success flag is set, or 1
     * otherwise. params is never read, so null is accepted, and the method returns true either
     * way.
     */
    @Override
    public boolean initAgent(HashMap<String, String> params) {
        if (mAceSdk == null) {
            // mActivity must already be set, as onCreate does, because ACESDK and the tracking
            // helper receive it here.
            mAceSdk = new ACESDK(mActivity);
            SDKTrackEventHelper.getInstance().setCurrentActivity(mActivity);
            bIsInitAgent = true;
            bInitAgentSuccess = true;
        } else if (isInitAgent()) {
            if (bInitAgentSuccess) {
                SDKUtils.getCallbacker().finish(0, "");
            } else {
                SDKUtils.getCallbacker().finish(1, "");
            }
        }
        return true;
    }

    public ACESDK getAceSdk() {
        return mAceSdk;
    }

    @Override
    public boolean isInitAgent() {
        return bIsInitAgent;
    }

    /**
     * Does nothing and still returns true if ACESDK has not been created. On success, code 2 is
     * sent with JSON holding code 1, fixed type and channel strings, the user id as openid and the
     * service token. A failure sends code 3 with a message.
     */
    @Override
    public boolean login(HashMap<String, String> params) {
        if (mAceSdk != null) {
            mAceSdk.showLoginView(mActivity, new ACESDK.OnLoginListener() {
                @Override
                public void onLoginSuccessful(String userId, String userName, String serviceToken) {
                    mAceUserId = userId;
                    mAceUserName = userName;
                    JSONObject info = new JSONObject();
                    try {
                        info.put("code", 1);
                        info.put("type", "android");
                        info.put("channel", "AceGameVN");
                        info.put("platformType", "AceGameVN");
                        info.put("openid", userId);
                        info.put("token", serviceToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SDKUtils.getCallbacker().finish(2, info.toString());

                }

                @Override
                public void onLoginFailed() {
                    JSONObject info = new JSONObject();
                    try {
                        info.put("code", 1);
                        info.put("msg", "on Login Failed!");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SDKUtils.getCallbacker().finish(3, info.toString());
                }
            });
        }
        return true;
    }

    /**
     * Requires initAgent to have created ACESDK first. The listener reports code 5 on success and
     * code 6 on failure, each with an empty string.
     */
    @Override
    public boolean logout(HashMap<String, String> params) {
        mAceSdk.logout(new ACESDK.OnLogoutListener() {
            @Override
            public void onLogoutSuccessful() {
                SDKUtils.getCallbacker().finish(5, "");
            }

            @Override
            public void onLogoutFailed() {
                SDKUtils.getCallbacker().finish(6, "");
            }
        });

        return true;
    }

    @Override
    public boolean switchUser(HashMap<String, String> params) {
        Log.d(TAG, "switchUser: nonsuper method!!");
        return false;
    }

    /**
     * params must be non-null. Besides the keys checked below, it reads product_name, ext,
     * currency_type, rid and sec. rid and sec are passed to showIAP as userId and serverId, and
     * are null when absent.
     */
    @Override
    public boolean charge(HashMap<String, String> params) {
        String product_id = params.get("product_id");
        String productName = params.get("product_name");
        String transaction_id = params.get("transaction_id");
        String price = params.get("price");
        String additionalParam = params.get("ext");
        String currencyType = params.get("currency_type");
        // A missing or non-numeric price leaves amount at 0, so it is rejected below. The original
        // string, not amount, goes to showIAP.
        double amount = 0;
        try {
            amount = Double.parseDouble(price);
        } catch (NumberFormatException | NullPointerException e) {
        }
        // Rejects a non-positive, missing or non-numeric price, or a missing product_id or
        // transaction_id. It reports code 9 and returns false before anything reaches ACESDK.
        if (amount <= 0 || product_id == null || product_id.isEmpty() ||
                transaction_id == null || transaction_id.isEmpty()) {
            JSONObject info = new JSONObject();
            try {
                info.put("msg", "invalid arguments!!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKUtils.getCallbacker().finish(9, info.toString());
            return false;
        }

        if (additionalParam == null)
            additionalParam = "";
        if (currencyType == null || currencyType.isEmpty()) {

        }

        String userId = params.get("rid");
        String serverId = params.get("sec");

        // Both listener outcomes report code 8, so the receiver tells them apart by the JSON: a
        // failure adds a numeric code and, when present, an iaptoken.
        mAceSdk.showIAP(mActivity, mAceUserId, product_id, transaction_id, productName, price,
                serverId, userId, additionalParam, new ACESDK.OnPaymentIAPListener() {
                    @Override
                    public void onPaymentSuccessful(String msg) {
                        // product_id is captured by this listener, so it must stay effectively
                        // final. additionalParam can be reassigned above only because it is passed
                        // as an argument, not captured.
                        JSONObject info = new JSONObject();
                        try {
                            if (product_id != null)
                                info.put("product_id", product_id);
                            if (msg != null)
                                info.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKUtils.getCallbacker().finish(8, info.toString());
                    }

                    @Override
                    public void onPaymentFailed(String msg, int code, String iaptoken) {
                        JSONObject info = new JSONObject();
                        try {
                            if (product_id != null)
                                info.put("product_id", product_id);
                            if (msg != null)
                                info.put("msg", msg);
                            if (iaptoken != null)
                                info.put("iaptoken", iaptoken);
                            info.put("code", code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDKUtils.getCallbacker().finish(8, info.toString());
                    }
                });
        return true;
    }

    @Override
    public boolean openUserCenter(HashMap<String, String> params) {
        return true;
    }

    @Override
    public boolean sendUserInfo(HashMap<String, String> params) {
        return false;
    }

    /**
     * Produces JSON such as {"login":"1","logout":"1"}. Key order follows HashMap iteration and is
     * not fixed; params is ignored.
     */
    @Override
    public String getSupportedMethods(HashMap<String, String> params) {
        JSONObject jobj = new JSONObject();

        try {
            for (String key : mSuperMethods.keySet()) {
                jobj.put(key, mSuperMethods.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj.toString();
    }

    @Override
    public String showCustomService(HashMap<String, String> params) {
        return "true";
    }

    /**
     * True only when the name maps to "1". "login" gives true, while "charge" or null gives false,
     * because the lookup returns null.
     */
    @Override
    public boolean isMethodSupported(String methodName) {
        String res = mSuperMethods.get(methodName);
        return (res != null) && res.equals("1");
    }

    /**
     * Hands the map to the SDKTrackEventHelper singleton, which received the Activity in
     * initAgent; returns true unless the helper throws.
     */
    @Override
    public boolean trackEvent(HashMap<String, String> params) {
        SDKTrackEventHelper.getInstance().runTrackEvent(params);
        return true;
    }

    public boolean trackAdjustEvent(HashMap<String, String> params) {

        return true;
    }

    public boolean isFacebookAccount() {
        return false;
    }

    /**
     * Looks up a public method of that name taking one HashMap on the runtime class, then calls it
     * on this object; for example, "charge" runs charge(params). The target's own return value is
     * dropped, so true only means the call was made. An unknown name throws NoSuchMethodException,
     * and an exception inside the target arrives wrapped in InvocationTargetException.
     */
    public boolean callSuperMethod(String methodName, HashMap<String, String> params)
            throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException {
        Method method = getClass().getMethod(methodName, HashMap.class);
        if (method != null) {
            method.invoke(this, params);
            return true;
        }
        return false;
    }

    @Override
    public void initApp(Application application) {

    }

    /**
     * Stores the Activity before initAgent, because initAgent passes mActivity on. A second
     * onCreate replaces mActivity but keeps the existing ACESDK, and initAgent reports code 0
     * instead.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.mActivity = activity;
        initAgent(null);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    /**
     * Forwarded only once initAgent has built ACESDK; before that it is a no-op, as in onResume,
     * onActivityResult and onDestroy.
     */
    @Override
    public void onPause() {
        if (mAceSdk != null) {
            mAceSdk.ACESDKOnPause();
        }
    }

    @Override
    public void onResume() {
        if (mAceSdk != null) {
            mAceSdk.ACESDKOnResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean isHasFocus) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void exitGame() {

    }

    @Override
    public boolean askExitGame() {
        return false;
    }

    @Override
    public boolean isSupportSDKExitGame() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mAceSdk != null) {
            mAceSdk.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        if (mAceSdk != null) {
            mAceSdk.ACESDKOnDestroy();
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public String[] listPermissions() {
        return new String[0];
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
