/*
 * onCreate wires the bridge in a fixed order: it records the activity in Wrapper, hands the
 * Application to SDKUtils, installs a callbacker that logs results, and only then calls
 * SDKUtils.onCreate. Every other lifecycle method calls super first and then forwards the same
 * arguments unchanged. onKeyDown lets SDKUtils consume a key before the default handling sees it.
 * Tests read SDK results back from the log by TAG.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.base.Wrapper;
import com.utils.core.SDKCallbacker;
import com.utils.core.SDKUtils;

/**
 * The launcher Activity. It sets the SDK bridge going and forwards every lifecycle callback to
 * SDKUtils. The engine that runs the Lua script is not part of this project: SDK results are
 * written to the log, where the script would take them.
 */
public class AppActivity extends Activity {
    /**
     * Public so that tests can filter the log by it; SDKAgentTest also strips the "SDK result "
     * prefix written below, so the two must change together.
     */
    public static final String TAG = "AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance overwrites this field, and AppActivityTest checks that it holds the
        // activity just launched.
        Wrapper.getInstance().m_app_activity = this;
        // Given the Application rather than this Activity, so the context handed over does not end
        // when the activity does.
        SDKUtils.initApp(getApplication());
        SDKUtils.setCallbacker(new SDKCallbacker() {
            @Override
            public void finish(int code, String json) {
                // json may be empty, which gives lines such as "SDK result 0: ", and SDKAgentTest
                // matches those exactly.
                Log.d(TAG, "SDK result " + code + ": " + json);
            }
        });
        // Runs after setCallbacker, so any result reported while it runs already reaches the
        // callbacker above.
        SDKUtils.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKUtils.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKUtils.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKUtils.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKUtils.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKUtils.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKUtils.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKUtils.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With the ACESDK stub, this shows up in the log as "onActivityResult [request, result]",
        // and AppActivityTest looks for that line.
        SDKUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKUtils.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKUtils.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKUtils.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SDKUtils.onAttachedToWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The || short-circuits: if SDKUtils returns true, the key counts as handled and
        // super.onKeyDown never runs; otherwise the default handling, such as Back, applies.
        return SDKUtils.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // super.finish() runs first, so isFinishing() is already true when SDKUtils.finish is
        // called.
        super.finish();
        SDKUtils.finish();
    }
}
