/*
 * Three bubble sizes, each pairing the key stored in prefs with the size in dp it is drawn at,
 * growing by 16 dp per step.
 */
package app.overlay;

/**
 * The companion bubble's size: the key stored in prefs and the size it is drawn at.
 */
public enum OverlayLevel {
    SMALL("small", 56),
    MEDIUM("medium", 72),
    LARGE("large", 88);

    public final String key;
    public final int visualDp;

    OverlayLevel(String key, int visualDp) {
        this.key = key;
        this.visualDp = visualDp;
    }
}
