/*
 * Holds one shared partial wake lock. It is created lazily on the first acquire and times out
 * three minutes after each acquire.
 */
package wakelock;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while the screenshot assistant's headless task works, for at most three
 * minutes.
 */
public final class WakeLockHelper {
    /**
     * 3 × 60 × 1000 = 180,000 ms.
     */
    public static final long TIMEOUT_MILLIS = 3 * 60 * 1000L;

    private static PowerManager.WakeLock wakeLock;

    private WakeLockHelper() {
    }

    /**
     * synchronized makes the null check and the creation happen only once across threads.
     */
    public static synchronized void acquire(Context context) {
        if (wakeLock == null) {
            // The application context is used for the service lookup, so the caller's own context
            // is not kept.
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "zhichao:screenshot_assistant");
            // Not reference-counted: each acquire resets the timeout, and a single release frees
            // the lock.
            wakeLock.setReferenceCounted(false);
        }
        // With a timeout, the lock releases itself after 180,000 ms if nothing releases it
        // earlier.
        wakeLock.acquire(TIMEOUT_MILLIS);
    }
}
