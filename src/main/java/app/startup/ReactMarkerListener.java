package app.startup;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;

import e9.h_2;

/**
 * Receives React Native markers. It only checks that name is non-null and keeps nothing.
 */
public final class ReactMarkerListener implements ReactMarker.MarkerListener {
    @Override // com.facebook.react.bridge.ReactMarker.MarkerListener
    public final void logMarker(ReactMarkerConstants name, String tag, int instanceKey) {
        h_2.f(name, "name");
        ReactMarkerConstants constants = ReactMarkerConstants.APP_STARTUP_START;
    }
}
