/*
 * Static bridge between the game side and SDKAgent. It forwards activity lifecycle calls, posts
 * SDK operations to the UI thread and returns VOID at once, and answers device, locale and process
 * queries. It also drives the exit flow. initApp and onCreate store the application and activity
 * in static fields; most methods here use that activity, so onCreate must run first. A device ID
 * set through setDevDeviceID takes the place of the device's own ID in getDeviceID and
 * getDeviceInfo.
 */
package com.utils.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.base.BaseGameDevice;
import com.base.BaseGameUtils;
import com.base.SDKAgent;
import com.cocos.test.and.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtils {

	private static Application app;
	/**
	 * Set by onCreate; used for UI-thread posting, assets, dialogs and system services.
	 */
	private static Activity activity;
	private static SDKCallbacker callbacker = null;
	/**
	 * Returned by calls that have no direct result, including those whose work runs later on the
	 * UI thread.
	 */
	static final String VOID = "VOID";
	/**
	 * Optional override for the device ID; null or empty means no override.
	 */
	private static String sDevDeviceID;
	/**
	 * Cache for the asset text read by getTAG; empty until the read succeeds.
	 */
	private static String tag = "";

	/**
	 * Stores the application first, then initializes SDKAgent and BaseGameDevice with it.
	 */
	static public void initApp(Application app) {
		SDKUtils.app = app;
		SDKAgent.getInstance().initApp(app);
		BaseGameDevice.initApplication(app);
	}

	/**
	 * Must run before any method that uses the activity field, since that field stays null until
	 * this point.
	 */
	static public void onCreate(Activity activity, Bundle savedInstanceState) {
		SDKUtils.activity = activity;
		SDKAgent.getInstance().onCreate(activity, savedInstanceState);
	}

	/**
	 * This method and the lifecycle methods below pass their arguments to SDKAgent unchanged;
	 * onKeyDown also returns SDKAgent's answer.
	 */
	static public void onStart() {
		SDKAgent.getInstance().onStart();
	}

	static public void onRestart() {
		SDKAgent.getInstance().onRestart();
	}

	static public void onResume() {
		SDKAgent.getInstance().onResume();
	}

	static public void onPause() {
		SDKAgent.getInstance().onPause();
	}

	static public void onStop() {
		SDKAgent.getInstance().onStop();
	}

	static public void onDestroy() {
		SDKAgent.getInstance().onDestroy();
	}

	static public void onNewIntent(Intent intent) {
		SDKAgent.getInstance().onNewIntent(intent);
	}

	static public void onConfigurationChanged(Configuration newConfig) {
		SDKAgent.getInstance().onConfigurationChanged(newConfig);
	}

	static public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDKAgent.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	static public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SDKAgent.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	static public void finish(){
		SDKAgent.getInstance().finish();
	}

	static public void onAttachedToWindow(){
		SDKAgent.getInstance().onAttachedToWindow();
	}

	static public void onWindowFocusChanged(boolean hasFocus){
		SDKAgent.getInstance().onWindowFocusChanged(hasFocus);
	}

	static public void onSaveInstanceState(Bundle outState){
		SDKAgent.getInstance().onSaveInstanceState(outState);
	}

	static public boolean onKeyDown(int keyCode, KeyEvent event){
		return SDKAgent.getInstance().onKeyDown(keyCode, event);
	}

	static public void onRestoreInstanceState(Bundle savedInstanceState){
		SDKAgent.getInstance().onRestoreInstanceState(savedInstanceState);
	}

	static public void setCallbacker(SDKCallbacker cb) {
		callbacker = cb;
	}

	static public SDKCallbacker getCallbacker() {
		return callbacker;
	}

	/**
	 * Uses the override when it is non-null and non-empty. Otherwise it asks BaseGameDevice, so
	 * setting the override to "" restores the real ID.
	 */
	static public String getDeviceID() {
		if(null != sDevDeviceID && !"".equals(sDevDeviceID) )
		{
			return sDevDeviceID;
		}
		else
		{
			return BaseGameDevice.getDeviceId();
		}
		
	}
	
	static public void setDevDeviceID( HashMap<String, String>  jData ) {
		// A map with no "id" entry sets the override to null, which switches it off.
		sDevDeviceID = jData.get("id");
	}

	/**
	 * The device_id field is rewritten only while an override is set. If the info string is not
	 * valid JSON, the exception is printed and the original string is returned unchanged.
	 */
	static public String getDeviceInfo() {
		String ret = BaseGameDevice.getDeviceInfo();
		Log.d("Test", "getDeviceInfo: " + ret);
		if(null != sDevDeviceID && !"".equals(sDevDeviceID) )
		{
			try {
			JSONObject jObj = new JSONObject(ret);
			jObj.put("device_id",getDeviceID());
			ret = jObj.toString();
			}
			catch (JSONException e)
			{
			    e.printStackTrace();
			}
		}
		
		return ret;
	}

	static public void launchCall(String arg) {

	}

	/**
	 * Runs on the calling thread. A missing or non-numeric "type" makes Integer.parseInt throw
	 * NumberFormatException before any URL is loaded.
	 */
	static public String loadUrl(HashMap<String, String> jData){
		String url = jData.get("url");
		int webView = Integer.parseInt(jData.get("type"));
		BaseGameUtils.loadUrl(activity, url, webView);
		return VOID;
	}

	/**
	 * The call is posted to the UI thread, so VOID comes back before initAgent has run; params is
	 * final so the Runnable can capture it.
	 */
	static public String init(final HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKAgent.getInstance().initAgent(params);
			}
		});
		return VOID;
	}
	/**
	 * For example, {"a":1} becomes {"a":1,"deviceId":"<id>"}. Input that is not valid JSON returns
	 * "".
	 */
	static private String addDeviceID(String params){

		try{
			JSONObject jsonObject = new JSONObject(params);
			jsonObject.put("deviceId", getDeviceID());
			return jsonObject.toString();
		}catch (JSONException e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Builds an object with one entry: the app's own package name mapped to 1.
	 */
	static public String getRunTimePackageNames() {
		JSONObject idObject = new JSONObject();
		String packageNameRet = activity.getApplication().getPackageName();
		try {
			idObject.put(packageNameRet, 1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return idObject.toString();
	}

	/**
	 * Login, charge, logout, switchUser, openUserCenter and sendUserInfo all follow the pattern
	 * used by init: the work is posted to the UI thread and VOID is returned at once.
	 */
	static public String login(final HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKAgent.getInstance().login(params);
			}
		});
		return VOID;
	}

	static public String charge(final HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKAgent.getInstance().charge(params);
			}
		});
		return VOID;

	}

	static public String logout(final HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKAgent.getInstance().logout(params);
			}
		});
		return VOID;

	}

	static public String switchUser(final HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKAgent.getInstance().switchUser(params);
			}
		});
		return VOID;
	}

	static public String openUserCenter(final HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKAgent.getInstance().openUserCenter(params);
			}
		});
		return VOID;
	}

	static public String sendUserInfo(final HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKAgent.getInstance().sendUserInfo(params);
			}
		});
		return VOID;
	}

	/**
	 * Unlike the posted calls, this runs on the caller's thread and returns SDKAgent's result
	 * directly.
	 */
	static public String getSupportedMethods(HashMap<String, String> params) {
		return SDKAgent.getInstance().getSupportedMethods(params);
	}

	static private boolean isMethodSupported(String methodName) {
		return SDKAgent.getInstance().isMethodSupported(methodName);
	}

	static public String showCustomService(HashMap<String, String> params) {
		return SDKAgent.getInstance().showCustomService(params);
	}

	/**
	 * This method and the three after it return VOID without doing anything.
	 */
	static public String getSDKFriendList(HashMap<String, String> params) {
		return VOID;
	}

	static public String invite(HashMap<String, String> params) {
		return VOID;
	}

	static public String share(HashMap<String, String> params) {
		return VOID;
	}

	static public String openForum(HashMap<String, String> params) {
		return VOID;
	}


	static public boolean isSupportSDKExitGame() {
		return SDKAgent.getInstance().isSupportSDKExitGame();
	}

	/**
	 * SDKAgent's exit runs first, then the activity finishes, then the process is killed; nothing
	 * after killProcess runs.
	 */
	static public void exitGame() {
			SDKAgent.getInstance().exitGame();

		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Uses SDKAgent's own exit prompt when SDKAgent reports support for it; otherwise it shows the
	 * local confirmation dialog.
	 */
	static public void askQuitGame() {
		if(isSupportSDKExitGame()){
			SDKAgent.getInstance().askExitGame();
		}else {
			showAskExitGame();
		}
	}

	/**
	 * The dialog is built on the UI thread. Confirming calls exitGame; cancelling only closes the
	 * dialog.
	 */
	static public void showAskExitGame() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(activity);
				b.setTitle(R.string.exit_tips_title);
				b.setMessage(R.string.exit_tips_desc);
				b.setPositiveButton(R.string.btn_exit_comfirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SDKUtils.exitGame();
					}
				});

				b.setNegativeButton(R.string.btn_exit_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				b.show();
			}
		});
	}

	/**
	 * Posted to the UI thread, so SDKAgent.trackEvent runs after VOID has been returned.
	 */
	static public String trackEvent(final HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKAgent.getInstance().trackEvent(params);
			}
		});
		return VOID;
	}

	static public String trackAdjustEvent(final HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKAgent.getInstance().trackAdjustEvent(params);
			}
		});
		return VOID;
	}

	/**
	 * Adds the script subtag when the locale has one. For example, language "zh" with script
	 * "Hant" gives "zh-Hant", while plain "en" stays "en".
	 */
	static public String getLocaleLanguage() {
		Locale loc = Locale.getDefault();
		String lang = loc.getLanguage();
		String script = loc.getScript();
		if (null != script && script.length() > 0) {
			lang += "-" + script;
		}
		return lang;
	}

	/**
	 * Returns a fixed value and never reads params.
	 */
	static public String getClientPlatform(HashMap<String, String> params) {
		return "ShanDianNA";
	}

	static public String getLocaleCountry() {
		return Locale.getDefault().getCountry();
	}
	
	static public void printNative(String msg) {
		Log.d("NativeLog", msg);
	}
	
	/**
	 * Returns true only when a running process has this pid and its name equals the package name;
	 * the main process carries the package name as its process name.
	 */
	static public boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = activity.getApplicationContext().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
	}
	
	/**
	 * Reads the asset on the first call and caches it. Lines are joined with no separator, so "ab"
	 * and "cd" give "abcd". After an IOException, tag stays empty and the next call tries the read
	 * again.
	 */
	static public String getTAG()
	{
      if(null == tag || "".equals(tag))
      {
    	  try {
			  
			InputStream is = activity.getAssets().open("cps.ini");  
			InputStreamReader isr = new InputStreamReader(is);  
			BufferedReader bufferedReader = new BufferedReader(isr);  
			  
			StringBuffer strBuffer = new StringBuffer();  
			String line;  
			while ((line = bufferedReader.readLine()) != null) {  
			   strBuffer.append(line);  
			} 
			bufferedReader.close();
			is.close();
			tag = strBuffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}  
      }
      
      return tag;
	}


}
