package expo.clipboard.util;

import com.facebook.react.ReactHost;

/**
 * Process-wide helpers of the app's JS host.
 */
public final class MarkdownUtils {
    /** The app's React host, built once by the host builder. */
    public static ReactHost reactHost;

    private MarkdownUtils() {
    }
}
