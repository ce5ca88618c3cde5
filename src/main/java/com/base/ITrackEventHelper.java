/*
 * In SDKTrackEventHelper, a second registration for the same name returns false, and an unknown or
 * missing event makes runTrackEvent return false.
 */
package com.base;

import android.app.Activity;

import java.util.HashMap;

/**
 * Dispatches tracked events by their "event" name to registered handlers.
 */
public interface ITrackEventHelper {
	void setCurrentActivity(Activity activity);

	boolean runTrackEvent(HashMap<String, String> args);

	boolean registerTrackEventHandler(String event, ITrackEventHandler handler);
}
