/*
 * Answers device queries from an Application held in a static field; getDeviceInfo puts the id
 * from SDKUtil, the device name and the OS release into one JSON text.
 */
package com.base;

import android.app.Application;
import android.os.Build;

import com.vallenix.sdk.models.SDKUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device facts for the script. initApplication must run first, as SDKUtils.initApp does.
 */
public class BaseGameDevice {
	private static Application sApplication;

	public static void initApplication(Application application) {
		sApplication = application;
	}

	public static String getDeviceId() {
		// Before initApplication has run, this passes a null Application to SDKUtil.
		return SDKUtil.getDeviceId(sApplication);
	}

	/**
	 * A JSON object with device_id, device_name and os_version.
	 */
	public static String getDeviceInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("device_id", getDeviceId());
			info.put("device_name", SDKUtil.getDeviceName());
			info.put("os_version", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}
}
