/*
 * Holds one stateless check of whether cached data may still be shown.
 */
package freshness;

/**
 * Whether cached data may still be shown.
 */
public final class CacheFreshness {
    private CacheFreshness() {
    }

    /**
     * Fresh when the data was produced (at above 0), is not marked stale and has not yet reached
     * its expiry time.
     */
    public static boolean isFresh(long at, long expiresAt, boolean stale, long now) {
        // Expiry is exclusive: with at 100 and expiresAt 200, the data is fresh at now 199 but not
        // at 200, and an at of 0 is never fresh.
        return !stale && at > 0 && now < expiresAt;
    }
}
