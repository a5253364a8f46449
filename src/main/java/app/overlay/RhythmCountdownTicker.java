/*
 * Self-rescheduling countdown that rewrites a label once per second until a deadline. It runs only
 * while its container is still the host's countdownView and attached to a window.
 */
package app.overlay;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public final class RhythmCountdownTicker implements Runnable {
    public final FloatingOverlayController host;
    public final LinearLayout container;
    public final long endAtMillis;
    public final TextView label;

    public RhythmCountdownTicker(FloatingOverlayController floatingOverlayController, LinearLayout linearLayout, long endAtMillis, TextView textView) {
        this.host = floatingOverlayController;
        this.container = linearLayout;
        this.endAtMillis = endAtMillis;
        this.label = textView;
    }

    @Override
    public final void run() {
        if (host.countdownView == this.container) {
            if (container.isAttachedToWindow()) {
                // Rounds up to whole seconds. For example, 61,500 ms left gives (61500+999)/1000 =
                // 62, shown as 01:02. Once nothing is left, the finished text is shown and
                // reposting stops.
                long secondsLeft = (this.endAtMillis - System.currentTimeMillis() + 999) / 1000;
                long remaining = secondsLeft >= 0 ? secondsLeft : 0L;
                this.label.setText(remaining > 0 ? String.format("专注 · %02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(remaining / 60), Long.valueOf(remaining % 60)}, 2)) : "专注已到点 · 点我回来");
                if (remaining > 0) {
                    host.mainHandler.postDelayed(this, 1000L);
                }
            }
        }
    }
}
