package expo.clipboard.util;

import android.util.Log;

import com.facebook.react.ReactHost;

/**
 * Process-wide helpers of the app's JS host.
 */
public final class MarkdownUtils {
    /** The app's React host, built once by the host builder. */
    public static ReactHost reactHost;

    private MarkdownUtils() {
    }

    /** A warning for the developer, as React Native's log shows it. */
    public static void warn(Object context, String message) {
        Log.w("ReactNative", message);
    }
}
