/*
 * Provides a callback that takes a Boolean and reschedules auto-dismiss for the given slot and
 * timestamp. The notice is treated as expanded when the argument is true.
 */
package app.overlay;

import expo.modules.floatingoverlay.DodoRhythmService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SnoozeResultHandler implements Function1 {
    public final FloatingNoticeView view;
    public final DodoRhythmService service;
    public final OverlayContainer slot;
    public final long timestampMs;

    public SnoozeResultHandler(FloatingNoticeView view, DodoRhythmService service, OverlayContainer slot, long timestampMs) {
        this.view = view;
        this.service = service;
        this.slot = slot;
        this.timestampMs = timestampMs;
    }

    @Override
    public Object invoke(Object arg) {
        long timestampMs = this.timestampMs;
        // Unboxing throws if arg is null or is not a Boolean.
        boolean shouldSnooze = (Boolean) arg;
        boolean expanded;
        // When the argument is false, the view's current expanded state decides. For example,
        // false with an expanded view still passes true.
        if (!shouldSnooze) {
            expanded = view.getExpanded();
        } else {
            expanded = true;
        }
        DodoRhythmService.scheduleAutoDismiss(service, slot, timestampMs, expanded);
        return Unit.INSTANCE;
    }
}
