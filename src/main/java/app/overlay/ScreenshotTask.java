/*
 * A Kotlin Function0 with three actions for one screenshot request id, chosen by kind. Kind 0
 * approves inline consent. Kind 1 reopens the question composer with the pending request's image
 * path and question, falling back to the controller's stored image URI and draft. Any other kind
 * switches the stored pending request to chat mode in the draft phase and hands it to the app.
 * That last path holds controller.stateLock, so other holders of the lock cannot interleave with
 * the read and rewrite of the pending JSON.
 */
package app.overlay;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.MapsKt;

public final class ScreenshotTask implements Function0 {
    public final int kind;
    public final FloatingOverlayController controller;
    public final Context context;
    public final String requestId;

    public ScreenshotTask(FloatingOverlayController floatingOverlayController, Context context, String requestId, int kind) {
        this.kind = kind;
        this.controller = floatingOverlayController;
        this.context = context;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            this.controller.approveInlineConsent(this.context, this.requestId, true);
            return Unit.INSTANCE;
        }
        Object unit = Unit.INSTANCE;
        if (this.kind == 1) {
            Map pending = controller.getPendingForRequest(context, requestId);
            Object imagePath = pending != null ? pending.get("imagePath") : null;
            String path = imagePath instanceof String ? (String) imagePath : null;
            Uri fromFile;
            // A pending image path takes priority over controller.pendingImageUri. If neither
            // exists, nothing is shown.
            if (path == null || (fromFile = Uri.fromFile(new File(path))) == null) {
                fromFile = controller.pendingImageUri;
            }
            if (fromFile != null) {
                Object question = pending != null ? pending.get("question") : null;
                String str2 = question instanceof String ? (String) question : null;
                if (str2 == null) {
                    str2 = controller.questionDraft;
                }
                // Writes the chosen question and URI back, so the controller's fields match what
                // the composer opened with.
                controller.questionDraft = str2;
                controller.pendingImageUri = fromFile;
                controller.showQuestionComposer(context, fromFile);
                return unit;
            }
            return unit;
        }
        try {
            synchronized (controller.stateLock) {
                if (controller.getPendingForRequest(context, requestId) != null) {
                    String readPendingJson = FloatingOverlayController.readPendingJson(context);
                    JSONObject put = new JSONObject(readPendingJson).put("mode", "chat").put("phase", "draft");
                    // The card is dismissed, the event sent and the chat action opened only when
                    // the updated JSON was saved. A request with no pending entry is left
                    // untouched.
                    if (FloatingOverlayController.savePendingJson(context, put)) {
                        controller.dismissScreenshotCard(true);
                        controller.sendEvent("onScreenshotAssistantRequest", MapsKt.mapOf(new Pair("requestId", requestId)));
                        FloatingOverlayController.openAppQuickAction(context, "chat");
                    }
                }
            }
        } catch (JSONException e) {
            // JSONException is checked, so it goes out through rethrow unchanged. It arises when
            // the stored pending JSON cannot be parsed.
            throw rethrow(e);
        }
        return unit;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
