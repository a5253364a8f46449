/*
 * React marker listener that only null-checks the marker name. It reads `APP_STARTUP_START` into a
 * local and takes no other action, ignoring the tag and instance key.
 */
package app.startup;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;

import kotlin.jvm.internal.Intrinsics;

public final class ReactMarkerListener implements ReactMarker.MarkerListener {
    @Override
    public final void logMarker(ReactMarkerConstants name, String tag, int instanceKey) {
        Intrinsics.checkNotNullParameter(name, "name");
        ReactMarkerConstants constants = ReactMarkerConstants.APP_STARTUP_START;
    }
}
