/*
 * Trims leading and trailing whitespace from the text and shows it in the controller's focus
 * countdown view for the given duration.
 */
package app.overlay;

import kotlin.text.StringsKt;

public final class ParsedTextRunnable implements Runnable {
    public final FloatingOverlayController module;
    public final String text;
    public final double durationMs;

    public ParsedTextRunnable(FloatingOverlayController module, String text, double durationMs) {
        this.module = module;
        this.text = text;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        String trimmed = StringsKt.trim(text).toString();
        // The cast to long drops any fraction, so 1500.9 becomes 1500 ms.
        long durationMs = (long) this.durationMs;
        module.showFocusCountdownView(trimmed, durationMs);
    }
}
