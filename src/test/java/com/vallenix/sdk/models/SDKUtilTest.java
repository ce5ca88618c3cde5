/*
 * Tests SDKUtil's static helpers under Robolectric against the app's shipped settings and
 * resources. The areas covered are settings loading, app and device facts, hashing and RSA, URL
 * encoding and splitting, and helpers for display units and selectors. Several tests change Build
 * fields or screen qualifiers before calling the helpers.
 */
package com.vallenix.sdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;

import b.SDKValues;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {
    /**
     * Robolectric's Application, passed to SDKUtil wherever it needs a Context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadGameInfosReadsTheShippedSettings() {
        // Fills SDKUtil's static fields and the SDKValues page URLs from the shipped settings, and
        // also switches the resources' locale.
        SDKUtil.loadGameInfos(app);
        assertEquals("APP_ID", SDKUtil.app_id);
        assertEquals("AF_DEV_KEY", SDKUtil.af_dev_key);
        assertEquals("vi", SDKUtil.sdk_language);
        assertTrue(SDKUtil.sdk_rotate);
        // The product list arrives as three ids, kept in order.
        assertEquals(Arrays.asList("pack_1", "pack_2", "pack_3"), SDKUtil.iap_product_ids);
        assertEquals("https://example.com/terms", SDKValues.page_term);
        assertEquals("https://example.com/policy", SDKValues.page_policy);
        // Shows that loadGameInfos also applies sdk_language to the app's resources.
        assertEquals("vi", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void appAndDeviceFacts() {
        String id = SDKUtil.getDeviceId(app);
        assertFalse(id.isEmpty());
        // A second call returns the same id, so the id is stable rather than made fresh on each
        // call.
        assertEquals(id, SDKUtil.getDeviceId(app));
        assertEquals("com.huyenthoailangla.gg", SDKUtil.getGamePackage(app));
        assertEquals("1.0.1", SDKUtil.getVersionName(app));
        assertEquals(app.getString(com.cocos.test.and.R.string.app_name), SDKUtil.getGameName(app));

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Installs one 3-byte signature so that getApkSign has something to hash; the result is 32
        // upper-case hex digits.
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        assertEquals("5289DF737DF57326FCDD22597AFB1FAC", SDKUtil.getApkSign(app));

        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("Acme X1");
        // The model "Acme X1" already begins with the manufacturer "acme", so it comes back
        // unchanged; for "X1", the capitalised manufacturer is put in front, which gives the same
        // "Acme X1".
        assertEquals("Acme X1", SDKUtil.getDeviceName());
        ShadowBuild.setModel("X1");
        assertEquals("Acme X1", SDKUtil.getDeviceName());

        assertFalse(SDKUtil.isTablet(app));
        // The default screen is not a tablet, but a 600dp width is.
        RuntimeEnvironment.setQualifiers("w600dp-h960dp-xhdpi");
        assertTrue(SDKUtil.isTablet(app));
    }

    @Test
    public void textAndCryptoHelpers() throws Exception {
        // The MD5 digest, as 32 lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SDKUtil.MD5("abc"));
        // The Base64 output decodes to 256 bytes, the block size of a 2048-bit RSA key.
        assertEquals(256, Base64.decode(SDKUtil.enccriptRSAString("secret"), Base64.DEFAULT).length);
        // A 246-character input is too long to encrypt and yields "" instead of an exception.
        assertEquals("", SDKUtil.enccriptRSAString(new String(new char[246]).replace('\0', 'x')));
        // Form encoding: the space becomes "+" and "&" becomes "%26".
        assertEquals("a+b%26c", SDKUtil.endcodeURL("a b&c"));
        // Unlike String.split, empty pieces are kept, including a trailing one, and an empty input
        // gives one empty piece.
        assertEquals(Arrays.asList("a", "", "b"), SDKUtil.split("a,,b", ","));
        assertEquals(Arrays.asList("a", ""), SDKUtil.split("a,", ","));
        assertEquals(Arrays.asList("abc"), SDKUtil.split("abc", ","));
        assertEquals(Arrays.asList(""), SDKUtil.split("", ","));
        // Only the shape is checked: exactly 14 digits.
        assertTrue(SDKUtil.getTime().matches("\\d{14}"));
    }

    @Test
    public void displayHelpers() {
        RuntimeEnvironment.setQualifiers("xxhdpi");
        // xxhdpi is 480 dpi, which is a density of 3, so 10 dp becomes 30 px and 30 px converts
        // back to 10 dp.
        assertEquals(30f, SDKUtil.convertDpToPixel(10f, app), 0.001f);
        assertEquals(10f, SDKUtil.convertPixelsToDp(30f, app), 0.001f);

        int[] pressed = {android.R.attr.state_pressed};
        ColorStateList colors = SDKUtil.makeColorSelector(Color.RED, Color.BLUE);
        // The pressed state gets the second color, and any other state gets the first.
        assertEquals(Color.BLUE, colors.getColorForState(pressed, 0));
        assertEquals(Color.RED, colors.getColorForState(new int[0], 0));

        Drawable normal = new ColorDrawable(Color.RED);
        Drawable down = new ColorDrawable(Color.BLUE);
        StateListDrawable selector = SDKUtil.makeDrawableSelector(normal, down);
        selector.setState(pressed);
        assertSame(down, selector.getCurrent());
        selector.setState(new int[0]);
        assertSame(normal, selector.getCurrent());

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // toDrawable wraps the very same Bitmap object, not a copy.
        assertSame(bitmap, ((android.graphics.drawable.BitmapDrawable) SDKUtil.toDrawable(app, bitmap)).getBitmap());
    }
}
