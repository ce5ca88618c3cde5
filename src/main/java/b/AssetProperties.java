/*
 * Opens the named asset, loads its key=value pairs into a new Properties and closes the stream
 * even when loading throws; any IOException reaches the caller.
 */
package b;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the app's assets.
 */
public class AssetProperties {
    public Properties load(Context context, String name) throws IOException {
        Properties properties = new Properties();
        InputStream in = context.getAssets().open(name);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }
}
