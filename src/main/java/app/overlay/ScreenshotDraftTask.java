/*
 * Turns a captured screenshot file into a saved pending request, then either starts inline
 * interpretation or hands the request to the chat screen. All the work runs under the controller's
 * stateLock. It first checks that this request is still the pending one and that the stored owner
 * and session still match; if not, it deletes the file and may close the card. After a successful
 * save it posts a ScreenshotTimeoutTask for 30 minutes later, matching the expiresAt written into
 * the record.
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;

import expo.clipboard.util.ClipboardUtilsKt;

import java.io.File;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;
import kotlin.text.StringsKt;

public final class ScreenshotDraftTask implements Runnable {
    public final FloatingOverlayController module;
    public final String requestId;
    public final SharedPreferences prefs;
    public final String ownerUserId;
    public final String sessionKey;
    public final File file;
    public final Context context;
    public final boolean inlineMode;
    public final String question;

    public ScreenshotDraftTask(FloatingOverlayController module, String requestId, SharedPreferences prefs,
                               String ownerUserId, String sessionKey, File file, Context context,
                               boolean inlineMode, String question) {
        this.module = module;
        this.requestId = requestId;
        this.prefs = prefs;
        this.ownerUserId = ownerUserId;
        this.sessionKey = sessionKey;
        this.file = file;
        this.context = context;
        this.inlineMode = inlineMode;
        this.question = question;
    }

    @Override
    public void run() {
        try {
            boolean inlineMode = this.inlineMode;
            // Holding stateLock keeps the check and the save atomic with respect to other code
            // that takes the same lock, such as the timeout task's error path.
            synchronized (module.stateLock) {
                String pendingRequestId = module.pendingRequestId;
                // Absent preference keys read as "", which never equals a null owner or session.
                if (!Intrinsics.areEqual(pendingRequestId, requestId) || !Intrinsics.areEqual(prefs.getString("screenshot_assistant_owner_v2", ""), ownerUserId) || !Intrinsics.areEqual(prefs.getString("screenshot_assistant_session_v2", ""), sessionKey)) {
                    file.delete();
                    // The card is dismissed only when this request is still the pending one, so a
                    // mismatch in owner or session closes it. A newer request's card stays up.
                    if (Intrinsics.areEqual(module.pendingRequestId, requestId)) {
                        module.dismissScreenshotCard(true);
                    }
                    return;
                }
                module.deleteScreenshotFiles(context, null);
                JSONObject pending = new JSONObject();
                pending.put("requestId", requestId);
                pending.put("ownerUserId", ownerUserId);
                pending.put("sessionKey", sessionKey);
                // The stored question keeps at most its first 160 characters.
                pending.put("question", StringsKt.take(question, 160));
                pending.put("imagePath", file.getAbsolutePath());
                pending.put("mode", inlineMode ? "inline" : "chat");
                pending.put("phase", inlineMode ? "preparing" : "draft");
                // 1800000 ms is 30 minutes.
                pending.put("expiresAt", System.currentTimeMillis() + 1800000L);
                boolean savedOk = FloatingOverlayController.savePendingJson(context, pending);
                // If the save fails, the file is deleted and an error card is shown. No timeout is
                // posted on this path.
                if (!savedOk) {
                    file.delete();
                    module.showStatusCard(context, requestId, "error", "图片草稿没有准备好", "请重新选择截图，图片还没有上传。");
                    return;
                } else if (inlineMode) {
                    // Inline mode first saves the phase as preparing. If the screenshot service
                    // will not start, the phase is rewritten to error and saved again.
                    if (!ClipboardUtilsKt.startScreenshotService(context, requestId)) {
                        pending.put("phase", "error");
                        FloatingOverlayController.savePendingJson(context, pending);
                        module.showStatusCard(context, requestId, "error", "暂时无法开始解读", "图片仍在本机，可以重新提问或带图进入聊天。");
                    }
                } else {
                    // Chat mode closes the card, emits onScreenshotAssistantRequest carrying only
                    // the request id, and then opens the app's chat quick action.
                    module.dismissScreenshotCard(true);
                    module.sendEvent("onScreenshotAssistantRequest", MapsKt.mapOf(new Pair<String, Object>("requestId", requestId)));
                    FloatingOverlayController.openAppQuickAction(context, "chat");
                }
                // Uses the (module, context, requestId) constructor, which is branch 0: it later
                // deletes this request's files and closes its card if the request is still
                // pending.
                module.mainHandler.postDelayed(new ScreenshotTimeoutTask(module, context, requestId), 1800000L);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from JSONObject.put reach the caller unchanged, without being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged from a Runnable.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
