/*
 * Implemented once for each event name and passed to ITrackEventHelper.registerTrackEventHandler.
 */
package com.base;

import java.util.HashMap;

/**
 * Runs one tracked event with the arguments the script sent.
 */
public interface ITrackEventHandler {
	boolean run(HashMap<String, String> args);
}
