package app.alarm;

/**
 * One day's lunar labels: the short cell label, the long spoken label and whether the short label
 * is a festival.
 */
public final class CachedLabel {
    public final String shortLabel;
    public final String longLabel;
    public final boolean festival;

    /** No lunar data for the day. */
    public CachedLabel() {
        this("", "", false);
    }

    public CachedLabel(String shortLabel, String longLabel, boolean festival) {
        this.shortLabel = shortLabel;
        this.longLabel = longLabel;
        this.festival = festival;
    }
}
