/*
 * Tests the launcher Activity end to end against the ACESDK stub. It checks that launching sets up
 * the bridge, that lifecycle calls reach the SDK, the exit dialog and its confirm, queries
 * answered from the app and locale, and the device type chosen from the screen shape. The SDK side
 * is seen only through the stub's ACESDK log lines.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.base.SDKAgent;
import com.base.Wrapper;
import com.cocos.test.and.R;
import com.utils.core.SDKUtils;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static String sdkLog() {
        StringBuilder all = new StringBuilder();
        // Joins every ACESDK line, so that one contains() check can find a call anywhere and a
        // failing assertion prints the whole log.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ACESDK")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void startSetsTheBridgeUp() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        assertSame(activity, Wrapper.getInstance().m_app_activity);
        assertTrue(SDKAgent.getInstance().isInitAgent());
        assertNotNull(SDKAgent.getInstance().getAceSdk());
        assertNotNull(SDKUtils.getCallbacker());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // setup() runs create, start, resume and visible, the same as a normal launch.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.pause().resume();
        // Calls the protected onActivityResult directly; request 7 and result 1 must then appear
        // in the stub's log.
        shadowOf(controller.get()).callOnActivityResult(7, 1, new Intent());
        controller.pause().stop().destroy();
        String log = sdkLog();
        assertTrue(log, log.contains("ACESDKOnPause"));
        assertTrue(log, log.contains("ACESDKOnResume"));
        assertTrue(log, log.contains("onActivityResult [7, 1]"));
        assertTrue(log, log.contains("ACESDKOnDestroy"));
    }

    @Test
    public void askQuitGameShowsTheDialogAndConfirmingFinishes() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        SDKUtils.askQuitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_tips_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.exit_tips_desc), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.btn_exit_cancel),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the click, so that its effects exist before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Confirming also kills the process, which ShadowProcess records instead of really
        // exiting.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void queriesAnswerFromTheApp() {
        Robolectric.setupActivity(AppActivity.class);
        assertEquals("ace", SDKUtils.getTAG());
        // A JSON object that maps the running package to 1.
        assertEquals("{\"com.huyenthoailangla.gg\":1}", SDKUtils.getRunTimePackageNames());
        assertTrue(SDKUtils.isMainProcess());
        Locale saved = Locale.getDefault();
        try {
            // For zh-Hans-CN the language includes the script, which gives "zh-Hans"; en-US has no
            // script, so the result is plain "en".
            Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
            assertEquals("zh-Hans", SDKUtils.getLocaleLanguage());
            assertEquals("CN", SDKUtils.getLocaleCountry());
            Locale.setDefault(Locale.US);
            assertEquals("en", SDKUtils.getLocaleLanguage());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void deviceTypeFollowsTheScreenRatio() {
        // 640x360 dp is 16:9, about 1.78, and gives type 5; 480x360 dp is 4:3, about 1.33, and
        // gives type 6.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        Robolectric.setupActivity(AppActivity.class);
        assertEquals(5, Wrapper.getDeviceType());
        RuntimeEnvironment.setQualifiers("w480dp-h360dp-land");
        assertEquals(6, Wrapper.getDeviceType());
    }
}
