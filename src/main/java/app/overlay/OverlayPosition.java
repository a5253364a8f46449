/*
 * Two card positions, each carrying the string stored in prefs for it.
 */
package app.overlay;

/**
 * Where the screenshot assistant's prompt card sits on the screen: the key stored in prefs.
 */
public enum OverlayPosition {
    TOP("top"),
    BOTTOM("bottom");

    public final String key;

    OverlayPosition(String key) {
        this.key = key;
    }
}
