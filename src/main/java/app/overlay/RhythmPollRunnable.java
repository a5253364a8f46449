/*
 * Runs one of three service jobs, selected by kind. Kind 0 is a repeating poll that evaluates a
 * prompt and then re-posts the service's refresh task 15 seconds later. Kind 1 removes the overlay
 * view. Any other kind shows a fixed preview prompt.
 */
package app.overlay;

import android.os.Handler;

import expo.modules.floatingoverlay.DodoRhythmService;

public final class RhythmPollRunnable implements Runnable {
    public final int kind;
    public final DodoRhythmService service;

    public RhythmPollRunnable(DodoRhythmService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                DodoRhythmService service = this.service;
                Handler handler = service.mainHandler;
                // The next poll is scheduled even if evaluation or logging fails.
                try {
                    service.evaluatePrompt();
                } catch (Throwable failure) {
                    // A failure is recorded as a rhythm_poll_failed diagnostic instead of escaping
                    // run(), so one bad evaluation does not end the loop.
                    ReminderStore.diagnostics.appendDiagnostic(service, "rhythm_poll_failed", failure);
                } finally {
                    // Polling continues only while service.refreshTask is non-null, so clearing
                    // that field stops the loop after the current run. The delay is 15000 ms.
                    RhythmPollRunnable refreshTask = service.refreshTask;
                    if (refreshTask != null) {
                        handler.postDelayed(refreshTask, 15000L);
                    }
                }
                break;
            }
            case 1: {
                DodoRhythmService service = this.service;
                service.removeOverlayView();
                break;
            }
            default: {
                PromptSource source = PromptSource.COMPANION;
                AppCategory category = AppCategory.STUDY;
                // The preview uses fixed text and the "thinking" state, and passes null as the
                // final argument.
                service.showPrompt(source, "\uD83C\uDF3F", "预览", "朵朵节律准备好啦。真正提醒时会像这样轻轻出现，不会打断你正在做的事 \uD83C\uDF3F", "thinking", "知道啦", null);
                break;
            }
        }
    }
}
