/*
 * Copies the current resource configuration so that its other settings are kept, sets the locale
 * from the language code, and writes the copy back for later resource lookups.
 */
package b;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the SDK's language to a context's resources.
 */
public class SDKLanguage {
    public static void apply(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
