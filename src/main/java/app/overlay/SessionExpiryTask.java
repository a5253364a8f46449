/*
 * When run, shows the controller's focus countdown view with the stored session id as its text and
 * the stored delay as its duration.
 */
package app.overlay;

public final class SessionExpiryTask implements Runnable {
    public final FloatingOverlayController module;
    public final String sessionId;
    public final long delayMs;

    public SessionExpiryTask(FloatingOverlayController module, String sessionId, long delayMs) {
        this.module = module;
        this.sessionId = sessionId;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        final String session = sessionId;
        module.showFocusCountdownView(session, this.delayMs);
    }
}
