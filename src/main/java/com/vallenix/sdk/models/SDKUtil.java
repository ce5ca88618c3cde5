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

/**
 * Process-wide static state and helpers. Configuration fields keep their initial values until
 * loadGameInfos reaches them. The user fields change only through the setters and loadGameInfos.
 */
public class SDKUtil {

    public static String app_id = "";
    public static String client_id = "";
    public static String client_key = "";
    public static String fb_app_id = "";
    public static String fb_app_name = "";
    public static String gg_client_id = "";
    public static String gg_service_email = "";

    /**
     * Null until loadGameInfos reaches it. An empty iap_product_ids value leaves it as an empty
     * list.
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
     * Base64 of an X.509 SubjectPublicKeyInfo, the form X509EncodedKeySpec in enccriptRSAString
     * expects. A replacement key needs the same encoding.
     */
    public static String RSA_PUBKEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjgQIPOsJLawl7dw7uIojfzPZHxIjqdt3oqe9zqbuTU16X12xjj4sO0xNvA0Xjvn/9pQt4g9t8dd1vwyhRy2OokNjiyuaht+rvKro0L2dmcykkbC3LVsl6c1xUEnzFJR15IH6ppa0+SRz6h/SgGJOcOAyY3dVtcQNgbyuduvG3u/czbIfGeKC4CzonBNzRh49Pmifj7qvzEN/yLxlQ9RqChUTsaallAAYiY2X7TK7+qWPcCLvpAn6s6+ewqoUy68V78iKIZLq5sui+kdqgrYbJRbfC1x9s9NfTbg/98LS6MWVDYmiMPY5+pRjWsYZoqkwdSeXbKL8oa0gCR0U9BnhMQIDAQAB";

    public static String Platform = "ANDROID";
    public static String LastLoginMsg = "Vừa mới đăng nhập";

    /**
     * Reads game_info.properties into the static fields. Every key up to sdk_rotate, plus
     * iap_product_ids, is required. getProperty returns null for a missing key and toString then
     * throws. The empty catch stops loading at that point, so fields after that key keep their
     * previous values. Only page_term and page_policy are guarded with containsKey.
     */
    public static void loadGameInfos(Context mActivity) {

        try {
            Properties properties = new AssetProperties().load(mActivity, "game_info.properties");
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
            // Any value other than "true", ignoring case, turns rotation off.
            sdk_rotate = properties.getProperty("sdk_rotate").toString().equalsIgnoreCase("true");


            // Reset first, so a blank value yields an empty list rather than the previous one.
            iap_product_ids = new ArrayList<>();
            String iap_product_ids_value = properties.getProperty("iap_product_ids").toString();
            if (iap_product_ids_value.length() > 0){
                // "a,b,c" gives [a, b, c], and a trailing comma adds an empty entry.
                iap_product_ids = SDKUtil.split(iap_product_ids_value, ",");
            }

            // Last login, user info

            accessToken = SDKStore.getAccessToken(mActivity);
            userName = SDKStore.getUserName(mActivity);
            SDKValues.d = SDKStore.c(mActivity);
            SDKValues.e = SDKStore.d(mActivity);
            SDKLanguage.apply(mActivity, sdk_language);

            // term


            if(properties.containsKey("page_term")){
                SDKValues.page_term =properties.getProperty("page_term").toString();
            }

            if (properties.containsKey("page_policy")){
                SDKValues.page_policy =properties.getProperty("page_policy").toString();
            }

        } catch(Exception localException) {}
    }

    public static String getGamePackage(Context mActivity)
    {
        try
        {
            PackageInfo manager = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            return manager.packageName;
        }
        catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

        return "";
    }
    /**
     * MD5 of the first signing certificate of this app, as 32 uppercase hex characters. Returns ""
     * when the package is not matched or any step throws.
     */
    public static String getApkSign(Context mActivity)
    {
        String result = "";
        PackageManager pm =  mActivity.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) try
        {
            String packname = packageInfo.packageName;
            if (packname.equalsIgnoreCase(mActivity.getPackageName()))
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
        catch (Exception localException) {
        }

        return result;
    }

    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it, ignoring case. Maker
        // "acme" with model "Acme X1" gives "Acme X1". With model "X1" it also gives "Acme X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Upper-cases only the first character. Null or empty input gives "".
     */
    private static String capitalize(String paramString)
    {
        if ((paramString == null) || (paramString.length() == 0)) {
            return "";
        }
        char c = paramString.charAt(0);
        if (Character.isUpperCase(c)) {
            return paramString;
        }
        return Character.toUpperCase(c) + paramString.substring(1);
    }

    public static String getMACAddress(Context mActivity) {
        return "";
    }

    public static String getVersionName(Context mActivity)
    {
        try
        {
            PackageInfo manager = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            return manager.versionName;
        }
        catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

        return "";
    }

    public static void setAccessToken(String paramString)
    {
        accessToken = paramString;
    }

    public static void setServiceToken(String paramString)
    {
        serviceToken = paramString;
    }

    public static void setUserName(String paramString)
    {
        userName = paramString;
    }

    public static void setUserID(String paramString) {
        userId = paramString;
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

    public static float convertPixelsToDp(float paramFloat, Context paramContext)
    {
        return paramFloat / (paramContext.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static ColorStateList makeColorSelector(int color1, int color2)
    {
        // ColorStateList takes the first state set that matches, so the empty set must come last.
        // Pressed gives color2, and every other state gives color1.
        int[][] arrayOfInt = { { android.R.attr.state_pressed }, new int[0] };
        int[] arrayOfInt2 = { color2, color1 };
        return new ColorStateList(arrayOfInt, arrayOfInt2);
    }

    public static StateListDrawable makeDrawableSelector(Drawable localDrawable1, Drawable localDrawable2)
    {
        // Same first-match rule: localDrawable2 for selected, pressed or focused, localDrawable1
        // otherwise. The empty state must stay last.
        StateListDrawable localStateListDrawable = new StateListDrawable();
        localStateListDrawable.addState(new int[] { android.R.attr.state_selected }, localDrawable2);
        localStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, localDrawable2);
        localStateListDrawable.addState(new int[] { android.R.attr.state_focused }, localDrawable2);
        localStateListDrawable.addState(new int[0], localDrawable1);
        return localStateListDrawable;
    }

    public static String getTime()
    {
        // 14 digits on a 24-hour clock in the default time zone. For example, 2:05:09 PM ends in
        // 140509.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return mDateFormat.format(Calendar.getInstance().getTime());
    }

    public static Drawable toDrawable(Context context, Bitmap paramBitmap)
    {
        return new BitmapDrawable(context.getResources(), paramBitmap);
    }

    /**
     * Lowercase hex MD5, 32 characters. ISO-8859-1 gives one byte per character, so
     * paramString.length() equals the byte count. Characters outside that charset are encoded as
     * '?' before hashing.
     */
    public static String MD5(String paramString) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
        localMessageDigest.update(paramString.getBytes("iso-8859-1"), 0, paramString.length());
        byte[] arrayOfByte = localMessageDigest.digest();
        return bytesToHex(arrayOfByte);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int j = 0; j < bytes.length; j++) {
            // High nibble first, and the loop body runs twice per byte (count 0, then 1), so 0x3A
            // gives "3a". The mask after >>> drops sign extension: 0xF0 widens to -16, and (-16
            // >>> 4) & 0x0f is 15.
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

    private static String hashBytes(byte[] bytes, String algo)
            throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algo);
        digest.update(bytes);
        byte[] messageDigest = digest.digest();
        String res = "";
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking with 0xFF removes sign extension. Single digits are zero-padded, so 0x05
            // gives "05" and every digest byte yields two characters.
            String tmp = Integer.toHexString(0xFF & messageDigest[i]);
            if (tmp.length() == 1)
                res += "0";
            res += tmp;
        }
        return res;
    }

    public static boolean isTablet(Context mActivity)
    {
        boolean bResult = false;
        try {
            DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
            // Physical size in inches is pixel count over dpi. A diagonal of 6.5 inches or more
            // counts as a tablet. 1200 x 1920 px at 320 dpi is 3.75 x 6 in, about 7.08 in
            // diagonal.
            float widthInInches = metrics.widthPixels / metrics.xdpi;
            float heightInInches = metrics.heightPixels / metrics.ydpi;
            double diagonal = Math.sqrt(Math.pow(widthInInches, 2)
                    + Math.pow(heightInInches, 2));
            bResult = diagonal >= 6.5;
        } catch (Throwable paramContext) {
            bResult = false;
        }
        return bResult;
    }
    /**
     * Form encoding, so "a b&c" becomes "a+b%26c". Returns "" if encoding throws.
     */
    public static String endcodeURL(String paramString)
    {
        String str = "";
        try
        {
            str = URLEncoder.encode(paramString, "UTF-8"); return str;
        }
        catch (Exception localException) {}
        return str;
    }
    /**
     * Falls back in order: SDKStore.getDeviceId(context), then ANDROID_ID, then a random UUID.
     * The chosen value is always passed to SDKStore.setDeviceId(context, value) before returning.
     * Any exception, including a null from SDKStore.getDeviceId, also ends in a fresh random UUID.
     */
    public static String getDeviceId(Context mActivity) {
        String strReturn = SDKStore.getDeviceId(mActivity);
        try {
            if (strReturn.length() == 0) {
                strReturn = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                if ((strReturn == null) || (strReturn.length() == 0)) {
                    strReturn = UUID.randomUUID().toString();
                    if (strReturn.length() == 0) {
                        strReturn = Build.SERIAL;
                    }
                }
            }
        } catch (Exception localException) {
            strReturn = UUID.randomUUID().toString();
        }
        SDKStore.setDeviceId(mActivity, strReturn);


        return strReturn;
    }

    /**
     * Encrypts with RSA_PUBKEY and returns Base64. Any failure, including plaintext too long for
     * one RSA block, returns "". String bytes use the platform default charset.
     */
    public static String enccriptRSAString(String paramString)
    {
        String str = "";

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] arrayOfByte = Base64.decode(RSA_PUBKEY, Base64.DEFAULT);
            X509EncodedKeySpec localX509EncodedKeySpec = new X509EncodedKeySpec(arrayOfByte);
            PublicKey publicKey = keyFactory.generatePublic(localX509EncodedKeySpec);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] arrayOfByte1 = cipher.doFinal(paramString.getBytes());
            // Base64.DEFAULT output wraps long lines with newlines.
            str = Base64.encodeToString(arrayOfByte1, Base64.DEFAULT);
            return str;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return str;
    }

    public static String getGameName(Context paramContext)
    {
        PackageManager packageManager = paramContext.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = packageManager.getApplicationInfo(paramContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {}
        // "(unknown)" when this package is not found.
        String strReturn = (String)(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");

        return strReturn;
    }
    /**
     * Splits on each occurrence of paramString2 and keeps empty pieces. "a,,b" gives [a, "", b],
     * "a," gives [a, ""], "abc" gives [abc] and "" gives [""].
     */
    public static List<String> split(String paramString1, String paramString2)
    {
        ArrayList<String> tmpList = new ArrayList<>();
        while (true)
        {
            int j = paramString1.indexOf(paramString2);
            if (j < 0)
            {
                break;
            }
            if (j > 0)
            {
                tmpList.add(paramString1.substring(0, j));
                j += paramString2.length();
            }
            else
            {
                tmpList.add("");
                // A match at position 0 skips one character. That equals the full delimiter only
                // when the delimiter is one character long, as with the comma used by
                // loadGameInfos.
                j++;
            }
            paramString1 = paramString1.substring(j, paramString1.length());
            if (!paramString1.contains(paramString2)) {
                break;
            }
        }
        if (paramString1.length() > 0) {
            tmpList.add(paramString1);
        } else {
            tmpList.add("");
        }
        return tmpList;
    }
}
