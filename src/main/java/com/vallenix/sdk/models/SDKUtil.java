/*
 * Holds process-wide static state and helpers for the SDK. loadGameInfos fills the public
 * configuration fields from the game_info.properties asset and restores the stored access token
 * and user name. Setters and getters keep the session's user id, name and tokens for other classes
 * to read. The other methods are independent utilities for package and signature lookup, device
 * name and id, hex hashing, RSA encryption, dp conversion, selectors, timestamps and string
 * splitting. Fields read before loadGameInfos runs hold their initial values.
 */
package com.vallenix.sdk.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import b.AssetProperties;
import b.SDKLanguage;
import b.SDKStore;
import b.SDKValues;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;

public class SDKUtil {

    /**
     * These configuration fields start empty; loadGameInfos fills them, and other classes read
     * them directly.
     */
    public static String app_id = "";
    public static String client_id = "";
    public static String client_key = "";
    public static String fb_app_id = "";
    public static String fb_app_name = "";
    public static String gg_client_id = "";
    public static String gg_service_email = "";

    /**
     * Null until loadGameInfos reaches the iap_product_ids key; after that it is an empty list or
     * the comma-split pieces of the value.
     */
    public static List<String> iap_product_ids;

    public static String af_app_id = "";
    public static String af_dev_key = "";

    private static String userId = "";
    private static String userName = "";
    private static String accessToken = "";
    private static String serviceToken = "";

    public static String sdk_version = "";
    public static String sdk_language = "";
    public static String sdk_author = "";
    public static boolean sdk_rotate = true;

    /**
     * Base64 text of the X.509 public key that enccriptRSAString parses on every call. It is
     * public and assignable, so a change affects every later encryption.
     */
    public static String RSA_PUBKEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjgQIPOsJLawl7dw7uIojfzPZHxIjqdt3oqe9zqbuTU16X12xjj4sO0xNvA0Xjvn/9pQt4g9t8dd1vwyhRy2OokNjiyuaht+rvKro0L2dmcykkbC3LVsl6c1xUEnzFJR15IH6ppa0+SRz6h/SgGJOcOAyY3dVtcQNgbyuduvG3u/czbIfGeKC4CzonBNzRh49Pmifj7qvzEN/yLxlQ9RqChUTsaallAAYiY2X7TK7+qWPcCLvpAn6s6+ewqoUy68V78iKIZLq5sui+kdqgrYbJRbfC1x9s9NfTbg/98LS6MWVDYmiMPY5+pRjWsYZoqkwdSeXbKL8oa0gCR0U9BnhMQIDAQAB";

    public static String Platform = "ANDROID";
    public static String LastLoginMsg = "Vừa mới đăng nhập";

    /**
     * Reads keys in a fixed order and calls toString on each getProperty result. A missing key or
     * unreadable asset therefore throws, the empty catch swallows it, and every field after that
     * point keeps its earlier value. Only page_term and page_policy are optional, guarded by
     * containsKey.
     */
    public static void loadGameInfos(Context context) {

        try {
            Properties properties = new AssetProperties().load(context, "game_info.properties");
            app_id = properties.getProperty("app_id").toString();
            client_id = properties.getProperty("client_id").toString();
            client_key = properties.getProperty("client_key").toString();

            fb_app_id = properties.getProperty("fb_app_id").toString();
            fb_app_name = properties.getProperty("fb_app_name").toString();
            gg_client_id = properties.getProperty("gg_client_id").toString();
            gg_service_email = properties.getProperty("gg_service_email").toString();

            af_app_id = properties.getProperty("af_app_id").toString();
            af_dev_key = properties.getProperty("af_dev_key").toString();

            sdk_version = properties.getProperty("sdk_version").toString();
            sdk_language = properties.getProperty("sdk_language").toString();
            // An empty sdk_language falls back to "vi". The resulting value is also passed to
            // SDKLanguage.apply below.
            if(sdk_language.length()== 0){
                sdk_language = "vi";
            }
            sdk_author = properties.getProperty("sdk_author").toString();
            // Only a value equal to "true", ignoring case, gives true; "yes" or "1" gives false.
            sdk_rotate = properties.getProperty("sdk_rotate").toString().equalsIgnoreCase("true");


            // Reset first, so an empty value leaves an empty list rather than an earlier one.
            // Empty pieces from doubled or trailing commas are kept as ids.
            iap_product_ids = new ArrayList<>();
            String iap_product_ids_value = properties.getProperty("iap_product_ids").toString();
            if (iap_product_ids_value.length() > 0){
                iap_product_ids = SDKUtil.split(iap_product_ids_value, ",");
            }

            // Last login, user info

            accessToken = SDKStore.getAccessToken(context);
            // Along with the access token above, only the user name is restored here. userId and
            // serviceToken keep whatever their setters last stored.
            userName = SDKStore.getUserName(context);
            SDKValues.d = SDKStore.c(context);
            SDKValues.e = SDKStore.d(context);
            SDKLanguage.apply(context, sdk_language);

            // term


            if(properties.containsKey("page_term")){
                SDKValues.page_term =properties.getProperty("page_term").toString();
            }

            if (properties.containsKey("page_policy")){
                SDKValues.page_policy =properties.getProperty("page_policy").toString();
            }

        } catch(Exception e) {}
    }

    /**
     * Returns the package name from PackageInfo for this context's own package, or "" when the
     * lookup throws NameNotFoundException.
     */
    public static String getGamePackage(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        }
        catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

        return "";
    }
    /**
     * Scans installed applications for this app's package name, ignoring case, then hashes the
     * first signing certificate with MD5 into 32 uppercase hex characters. The try wraps each loop
     * pass, so a failing entry does not stop the scan. It returns "" when nothing matches or every
     * attempt throws.
     */
    public static String getApkSign(Context context)
    {
        String result = "";
        PackageManager pm =  context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo appInfo : packages) try
        {
            String packname = appInfo.packageName;
            if (packname.equalsIgnoreCase(context.getPackageName()))
            {
                PackageInfo pInfo = pm.getPackageInfo(packname, PackageManager.GET_SIGNATURES);
                String hashCert = hashBytes(pInfo.signatures[0].toByteArray(), "MD5");
                if (hashCert != null && hashCert.length() > 0)
                {
                    result = hashCert.toUpperCase();
                    break;
                }
            }
        }
        catch (Exception e) {
        }

        return result;
    }

    /**
     * Avoids repeating the maker when the model already starts with it, ignoring case. Maker
     * "acme" with model "X1" gives "Acme X1", and model "acme X1" gives the same result from
     * capitalize(model) alone.
     */
    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Changes only the first character: "x" gives "X", "Abc" comes back unchanged, and null or
     * empty gives "".
     */
    private static String capitalize(String text)
    {
        if ((text == null) || (text.length() == 0)) {
            return "";
        }
        char c = text.charAt(0);
        if (Character.isUpperCase(c)) {
            return text;
        }
        return Character.toUpperCase(c) + text.substring(1);
    }

    public static String getMACAddress(Context context) {
        return "";
    }

    /**
     * Returns "" when the own-package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

        return "";
    }

    /**
     * Session values live only in these static fields. The setters do no checking, so a null
     * stored here is what the getters return.
     */
    public static void setAccessToken(String token)
    {
        accessToken = token;
    }

    public static void setServiceToken(String token)
    {
        serviceToken = token;
    }

    public static void setUserName(String name)
    {
        userName = name;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static String getAccessToken()
    {
        return accessToken;
    }

    public static String getServiceToken()
    {
        return serviceToken;
    }

    public static String getUserName()
    {
        return userName;
    }

    public static String getUserID()
    {
        return userId;
    }


    public static float convertDpToPixel(float dp, Context context)
    {
        // At DENSITY_DEFAULT (160 dpi) 1 dp equals 1 px, so at 480 dpi 10 dp is 30 px.
        // convertPixelsToDp is the inverse.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertPixelsToDp(float px, Context context)
    {
        return px / (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * ColorStateList picks the first entry whose states all match. Pressed gets color2, and the
     * empty state set matches anything else and gives color1, so it must stay last.
     */
    public static ColorStateList makeColorSelector(int color1, int color2)
    {
        int[][] states = { { android.R.attr.state_pressed }, new int[0] };
        int[] colors = { color2, color1 };
        return new ColorStateList(states, colors);
    }

    public static StateListDrawable makeDrawableSelector(Drawable normal, Drawable active)
    {
        // Same first-match rule: active for selected, pressed or focused, normal
        // otherwise. The empty state must stay last.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] { android.R.attr.state_selected }, active);
        selector.addState(new int[] { android.R.attr.state_pressed }, active);
        selector.addState(new int[] { android.R.attr.state_focused }, active);
        selector.addState(new int[0], normal);
        return selector;
    }

    /**
     * Builds a 14-digit stamp in the default time zone: four-digit year, then two digits each for
     * month, day, 24-hour hour, minute and second.
     */
    public static String getTime()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Passing Resources gives the drawable this context's display density for its intrinsic size.
     */
    public static Drawable toDrawable(Context context, Bitmap bitmap)
    {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Lowercase hex MD5, 32 characters. ISO-8859-1 gives one byte per character, so
     * text.length() equals the byte count. Characters outside that charset are encoded as
     * '?' before hashing.
     */
    public static String MD5(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(text.getBytes("iso-8859-1"), 0, text.length());
        byte[] hash = digest.digest();
        return bytesToHex(hash);
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first; the do-while runs twice as
     * count goes 0 then 1. Byte 0xA3 is held as -93: >>> 4 on the sign-extended int gives
     * 0x0FFFFFFA, and & 0x0f keeps 0xA, giving "a". The low nibble 3 then gives "3".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int j = 0; j < bytes.length; j++) {
            int i = (bytes[j] >>> 4) & 0x0f;
            int count = 0;
            do {
                char c;
                if ((0 <= i) && (i <= 9)) {
                    c = (char) (i + '0');
                } else {
                    c = (char) ((i - 10) + 'a');
                }
                stringBuffer.append(c);
                i = bytes[j] & 0x0f;
            } while ((count++) < 1);
        }
        return stringBuffer.toString();
    }

    /**
     * Masking with 0xFF turns byte -1 into 255, giving "ff" rather than "ffffffff". A byte 0x07
     * yields "7", so "0" is prepended to make "07".
     */
    private static String hashBytes(byte[] bytes, String algo)
            throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algo);
        digest.update(bytes);
        byte[] messageDigest = digest.digest();
        String res = "";
        for (int i = 0; i < messageDigest.length; i++) {
            String tmp = Integer.toHexString(0xFF & messageDigest[i]);
            if (tmp.length() == 1)
                res += "0";
            res += tmp;
        }
        return res;
    }

    /**
     * Computes the diagonal in inches from the pixel counts over each axis's dpi, with 6.5
     * inclusive as the cutoff. At 1080 by 1920 pixels and 400 dpi both ways, the sides are 2.7 and
     * 4.8 inches and the diagonal is about 5.51, so the result is false. Any throwable also gives
     * false.
     */
    public static boolean isTablet(Context context)
    {
        boolean bResult = false;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float widthInInches = metrics.widthPixels / metrics.xdpi;
            float heightInInches = metrics.heightPixels / metrics.ydpi;
            double diagonal = Math.sqrt(Math.pow(widthInInches, 2)
                    + Math.pow(heightInInches, 2));
            bResult = diagonal >= 6.5;
        } catch (Throwable e) {
            bResult = false;
        }
        return bResult;
    }
    /**
     * Form-encodes as UTF-8, so "a b&c" becomes "a+b%26c". A null or failing input returns "".
     */
    public static String endcodeURL(String text)
    {
        String encoded = "";
        try
        {
            encoded = URLEncoder.encode(text, "UTF-8"); return encoded;
        }
        catch (Exception e) {}
        return encoded;
    }
    /**
     * Falls back in order: SDKStore.getDeviceId(context), then ANDROID_ID, then a random UUID.
     * The chosen value is always passed to SDKStore.setDeviceId(context, value) before returning.
     * Any exception, including a null from SDKStore.getDeviceId, also ends in a fresh random UUID.
     */
    public static String getDeviceId(Context context) {
        String deviceId = SDKStore.getDeviceId(context);
        try {
            if (deviceId.length() == 0) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if ((deviceId == null) || (deviceId.length() == 0)) {
                    deviceId = UUID.randomUUID().toString();
                    if (deviceId.length() == 0) {
                        deviceId = Build.SERIAL;
                    }
                }
            }
        } catch (Exception e) {
            deviceId = UUID.randomUUID().toString();
        }
        SDKStore.setDeviceId(context, deviceId);


        return deviceId;
    }

    /**
     * Encrypts the text's bytes, in the platform default charset, with RSA PKCS#1 v1.5 padding
     * under RSA_PUBKEY. The result is Base64 with Android's DEFAULT flags, which insert line
     * breaks. A null text, an unparsable key, or a plaintext longer than the key's modulus size
     * minus 11 bytes makes a step throw, and "" is returned.
     */
    public static String enccriptRSAString(String text)
    {
        String result = "";

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] keyBytes = Base64.decode(RSA_PUBKEY, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(text.getBytes());
            result = Base64.encodeToString(encrypted, Base64.DEFAULT);
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the application label read through the application context's PackageManager, or
     * "(unknown)" when the package lookup fails.
     */
    public static String getGameName(Context context)
    {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {}
        return (String)(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
    }
    /**
     * Splits on each occurrence of delimiter and keeps empty pieces. "a,,b" gives [a, "", b],
     * "a," gives [a, ""], "abc" gives [abc] and "" gives [""].
     */
    public static List<String> split(String text, String delimiter)
    {
        ArrayList<String> pieces = new ArrayList<>();
        while (true)
        {
            int index = text.indexOf(delimiter);
            if (index < 0)
            {
                break;
            }
            if (index > 0)
            {
                pieces.add(text.substring(0, index));
                index += delimiter.length();
            }
            else
            {
                pieces.add("");
                index++;
            }
            text = text.substring(index, text.length());
            // Stops once the remainder holds no delimiter; that remainder is then added after the
            // loop.
            if (!text.contains(delimiter)) {
                break;
            }
        }
        if (text.length() > 0) {
            pieces.add(text);
        } else {
            pieces.add("");
        }
        return pieces;
    }
}
