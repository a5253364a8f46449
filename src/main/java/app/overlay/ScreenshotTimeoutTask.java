/*
 * Provides a delayed task that ends a screenshot request in one of two ways, chosen by the
 * constructor that built it. The (module, context, requestId) form deletes the request's files and
 * dismisses its card if it is still pending. The (module, requestId, context) form, when the
 * request is still pending, sets the stored record's phase to error under stateLock and shows a
 * timeout status card. Swapping the argument order selects the other branch.
 */
package app.overlay;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ScreenshotTimeoutTask implements Runnable {
    public final int branch;
    public final FloatingOverlayController module;
    public final Context context;
    public final String requestId;

    public ScreenshotTimeoutTask(FloatingOverlayController module, Context context, String requestId) {
        this.branch = 0;
        this.module = module;
        this.context = context;
        this.requestId = requestId;
    }

    public ScreenshotTimeoutTask(FloatingOverlayController module, String requestId, Context context) {
        this.branch = 1;
        this.module = module;
        this.requestId = requestId;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            switch (this.branch) {
                case 0: {
                    FloatingOverlayController module = this.module;
                    Context context = this.context;
                    String requestId = this.requestId;
                    module.deleteScreenshotFiles(context, requestId);
                    // Files are deleted even when another request has become pending. Only the
                    // card dismissal depends on the match.
                    if (Intrinsics.areEqual(module.pendingRequestId, requestId)) {
                        module.dismissScreenshotCard(true);
                    }
                    return;
                }
                default: {
                    String pendingId = module.pendingRequestId;
                    // A task for an outdated request returns without touching the record or the
                    // UI.
                    if (!Intrinsics.areEqual(pendingId, requestId)) return;
                    synchronized (module.stateLock) {
                        String json = FloatingOverlayController.readPendingJson(context);
                        // When no record is stored, only the status card is shown.
                        if (json != null) {
                            JSONObject pending = new JSONObject(json);
                            Intrinsics.checkNotNullExpressionValue(pending.put("phase", "error"), "put(...)");
                            FloatingOverlayController.savePendingJson(context, pending);
                        }
                        module.showStatusCard(context, requestId, "error", "等待解读超时", "可以在这里重试这次提问。");
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // A stored record that is not valid JSON makes new JSONObject throw, and that
            // exception leaves run() unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged from a Runnable.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
