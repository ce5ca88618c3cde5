/*
 * Keeps a shared holder for the engine's activity and sorts the screen into a phone or pad code by
 * its aspect ratio. m_app_activity must be assigned before getDeviceType is called, because that
 * method reaches the window service through it.
 */
package com.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.cocos2dx.lua.AppActivity;

public class Wrapper {
	public AppActivity m_app_activity;
	private static Wrapper _instance = null;
	private static final int ANDROID_PHONE = 5;
    private static final int ANDROID_PAD = 6;
	
	public static Wrapper getInstance(){
		if(_instance == null){
			_instance = new Wrapper();
		}
		
		return _instance;
	}
	
	
	/**
	 * The result compares width divided by height with 1.5, so it depends on the current
	 * orientation. For example, 1920x1080 gives 1.78 and returns 5, while 2048x1536 gives 1.33 and
	 * 1080x1920 gives 0.56, and both of those return 6.
	 */
	public static int getDeviceType(){
		WindowManager wm = (WindowManager)Wrapper.getInstance().m_app_activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
	    int width = metrics.widthPixels;
	    int height = metrics.heightPixels;
	    double widthToHeightRatio = (double)width / (double)height;

	    if (widthToHeightRatio  > 1.5) {
	    	return ANDROID_PHONE;
	    } else {
	    	return ANDROID_PAD;
	    }
	}
	
	public static void vibrate(int durationMs) {
	}
	
	public static void cancelVibrate() {
	}
	

}
