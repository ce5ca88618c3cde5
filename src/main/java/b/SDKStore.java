/*
 * Reads and writes strings in one private SharedPreferences file, and each public method is tied
 * to one fixed key.
 */
package b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in SharedPreferences. A value never stored reads as "".
 */
public class SDKStore {
    private static final String PREFS = "sdk_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getAccessToken(Context context) {
        return get(context, "access_token");
    }

    public static String getDeviceId(Context context) {
        return get(context, "device_id");
    }

    public static void setDeviceId(Context context, String deviceId) {
        // apply() writes to disk in the background, but the next getDeviceId already sees the new
        // value; device_id is the only key this class writes.
        prefs(context).edit().putString("device_id", deviceId).apply();
    }

    public static String c(Context context) {
        return get(context, "last_login_c");
    }

    public static String d(Context context) {
        return get(context, "last_login_d");
    }

    public static String getUserName(Context context) {
        return get(context, "user_name");
    }
}
