/*
 * Declares the contract between the game and a platform SDK adapter. Account, payment, tracking
 * and exit operations take string maps and return a boolean or a string. The remaining methods
 * mirror Android Activity and Application callbacks, so an implementation can react to the host's
 * lifecycle. getSupportedMethods and isMethodSupported let callers check which operations an
 * implementation handles before calling them.
 */
package com.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

public abstract interface ISDKBase
{
  /**
   * Each operation takes its arguments as a string-to-string map. In SDKAgent the outcome arrives
   * later through a callbacker, and the return value only reports whether the request was started.
   */
  public abstract boolean initAgent(HashMap<String, String> params);
  public abstract boolean isInitAgent();
  public abstract boolean login(HashMap<String, String> params);
  public abstract boolean logout(HashMap<String, String> params);
  public abstract boolean switchUser(HashMap<String, String> params);
  public abstract boolean charge(HashMap<String, String> params);
  public abstract boolean openUserCenter(HashMap<String, String> params);
  public abstract String getSupportedMethods(HashMap<String, String> params);
  public abstract String showCustomService(HashMap<String, String> params);
  public abstract boolean isMethodSupported(String methodName);

  abstract void initApp(Application application);

  void onCreate(Activity activity, Bundle savedInstanceState);

  void onStart();

  void onStop();

  void onRestart();

  void onPause();

  void onResume();

  void onSaveInstanceState(Bundle outState);

  void onRestoreInstanceState(Bundle savedInstanceState);

  void onConfigurationChanged(Configuration newConfig);

  void onWindowFocusChanged(boolean isHasFocus);

  void onAttachedToWindow();

  boolean onKeyDown(int keyCode, KeyEvent event);

  void exitGame();
  boolean askExitGame();
  boolean isSupportSDKExitGame();

  boolean trackEvent(HashMap<String, String> params);

  boolean trackAdjustEvent(HashMap<String, String> params);
  boolean sendUserInfo(HashMap<String, String> params);

  void onNewIntent(Intent intent);

  void onActivityResult(int requestCode, int resultCode, Intent intent);

  String[] listPermissions();
  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

  void onDestroy();

  void finish();
}
