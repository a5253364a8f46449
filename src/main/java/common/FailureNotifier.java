package common;

import android.content.Context;

import app.overlay.FloatingOverlayController;
import app.overlay.ReminderStore;

/**
 * Posted when a screenshot could not be copied: the request's error card, if it is still the
 * pending one.
 */
public final class FailureNotifier implements Runnable {
    public final FloatingOverlayController controller;
    public final String requestId;
    public final Context context;
    public final Exception error;
    public final int kind;

    public FailureNotifier(FloatingOverlayController controller, String requestId, Context context, Exception error, int kind) {
        this.controller = controller;
        this.requestId = requestId;
        this.context = context;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        ReminderStore.diagnostics.appendDiagnostic(context, "screenshot_copy_failed", error);
        if (requestId.equals(controller.pendingRequestId)) {
            String message = error.getMessage();
            controller.showStatusCard(context, requestId, "error", "没有读取到这张截图", message != null ? message : "请改用相册选择");
        }
    }
}
