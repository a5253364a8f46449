/*
 * Provides a zero-argument callback that, by kind, closes the rhythm overlay, snoozes prompts for
 * 15 minutes, or suppresses them for the current date key. Every kind removes the overlay view
 * last and returns Unit.
 */
package app.overlay;

import android.content.SharedPreferences;

import expo.modules.floatingoverlay.DodoRhythmService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RhythmServiceAction implements Function0 {
    public final int kind;
    public final DodoRhythmService service;

    public RhythmServiceAction(DodoRhythmService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                DodoRhythmService service = this.service;
                service.removeOverlayView();
                break;
            }
            case 1: {
                DodoRhythmService service = this.service;
                SharedPreferences prefs = service.getSharedPreferences("zhichao_dodo_rhythm", 0);
                // 900000 ms is 15 minutes. The end time is stored as an absolute epoch millisecond
                // value under snoozed_until.
                long until = System.currentTimeMillis() + 900000L;
                // apply() writes in the background, so the overlay is removed without waiting for
                // the disk write.
                prefs.edit().putLong("snoozed_until", until).apply();
                service.removeOverlayView();
                break;
            }
            default: {
                // Stores today's key from todayDateKey under suppressed_date. Mode 0 is
                // Context.MODE_PRIVATE.
                service.getSharedPreferences("zhichao_dodo_rhythm", 0).edit().putString("suppressed_date", DodoRhythmService.todayDateKey()).apply();
                service.removeOverlayView();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
