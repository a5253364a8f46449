/*
 * Runs one of two overlay jobs, fixed by which constructor was used. Kind 0 takes a finished model
 * call and, under the controller's state lock, writes it into the pending request JSON only while
 * that request still exists and is preparing, approved or running. It marks the request done or
 * error, appends the question and answer to the conversation, and shows a status card. Kind 1
 * polls once a second while the companion is hidden for one app; once a different package is in
 * front, it makes the companion visible and touchable again and resumes docking.
 */
package app.overlay;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;

import app.db.ForegroundApp;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;

/**
 * Overlay task with two kinds: kind 0 stores a model result while its pending
 * request is still active, so a late result does not bring back a dismissed
 * overlay; kind 1 brings the hidden companion back once another app is in front.
 */
public final class ResultOrRestoreTask implements Runnable {
  public final int kind;
  public final FloatingOverlayController overlay;
  /**
   * For kind 0 this holds the request id, and the slots second to fourth hold the phase,
   * interpretation and summary. For kind 1 it holds the companion root, with the layout params,
   * image and WindowManager in the other slots.
   */
  public final Object first;
  public final ReactApplicationContext context;
  public final Object second;
  public final Object third;
  public final Object fourth;

  public ResultOrRestoreTask(
      FloatingOverlayController overlay,
      ReactApplicationContext context,
      String requestId,
      String phase,
      String interpretation,
      String summary) {
    this.kind = 0;
    this.overlay = overlay;
    this.context = context;
    this.first = requestId;
    this.second = phase;
    this.third = interpretation;
    this.fourth = summary;
  }

  public ResultOrRestoreTask(
      WindowManager.LayoutParams params,
      WindowManager windowManager,
      ImageView image,
      ReactApplicationContext context,
      OverlayContainer root,
      FloatingOverlayController overlay) {
    this.kind = 1;
    this.overlay = overlay;
    this.first = root;
    this.context = context;
    this.second = params;
    this.third = image;
    this.fourth = windowManager;
  }

  @Override
  public void run() {
    try {
      switch (kind) {
        case 0: {
          final String requestId = (String) first;
          final String phase = (String) second;
          final String interpretation = (String) third;
          final String summary = (String) fourth;
          synchronized (overlay.stateLock) {
            final Map<?, ?> current = overlay.getPendingForRequest(context, requestId);
            if (current == null) return;
            // A request that is already done, errored or in any other phase is left untouched, so
            // a late result cannot overwrite it.
            if (!Arrays.asList("preparing", "approved", "running").contains(current.get("phase"))) return;
            final String raw = FloatingOverlayController.readPendingJson(context);
            // Only the phase value result maps to done; any other value, including null, maps to
            // error.
            final JSONObject payload = new JSONObject(raw).put("phase", "result".equals(phase) ? "done" : "error");
            if ("result".equals(phase)) {
              // The user turn is appended before the assistant turn to keep question and answer
              // paired. When StringsKt.isBlank(question) holds, a fixed prompt is stored instead.
              final JSONArray conversation = payload.optJSONArray("conversation");
              final JSONArray turns = conversation != null ? conversation : new JSONArray();
              final String question = payload.optString("question");
              turns.put(new JSONObject().put("role", "user").put("content", StringsKt.isBlank(question) ? "请帮我看懂这张图。" : question));
              turns.put(new JSONObject().put("role", "assistant").put("content", interpretation));
              payload.put("conversation", turns);
            }
            // When the save fails no card is shown, so the overlay never displays a result that
            // was not stored.
            if (!FloatingOverlayController.savePendingJson(context, payload)) return;
            // The card title is the summary cut to its first 80 characters.
            overlay.showStatusCard(context, requestId, phase, StringsKt.take(summary, 80), interpretation);
          }
          return;
        }
        default: {
          final WindowManager wm = (WindowManager) fourth;
          final WindowManager.LayoutParams params = (WindowManager.LayoutParams) second;
          final ImageView image = (ImageView) third;
          final OverlayContainer target = (OverlayContainer) first;
          // If the companion was replaced or detached, the watch is cleared instead of polling a
          // stale view.
          if (overlay.companionRoot == target && target.isAttachedToWindow()) {
            final String hiddenFor = overlay.pendingKey;
            if (hiddenFor != null) {
              final String foreground = ForegroundApp.getForegroundPackage(context, overlay.pendingTimestamp);
              // A null or blank foreground counts as unchanged and polls
              // again.
              if (foreground != null && !StringsKt.isBlank(foreground) && !foreground.equals(hiddenFor)) {
                // Clearing pendingInfo, pendingKey and pendingTimestamp ends the hidden state, so
                // later runs find hiddenFor null and stop.
                overlay.pendingInfo = null;
                overlay.pendingKey = null;
                overlay.pendingTimestamp = 0L;
                // Clearing FLAG_NOT_TOUCHABLE lets the companion receive touches again.
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                target.setVisibility(View.VISIBLE);
                // The container is made fully opaque, while the image gets back the configured
                // opacity.
                target.setAlpha(1.0F);
                image.setAlpha(overlay.companionOpacity);
                FloatingOverlayController.updateLayoutSafely(target, wm, params, context, "companion_restore_after_app_exit");
                // A free companion reloads the idle frame and restarts idle or automatic docking
                // according to the motion setting; a snapped or manually docked one is redrawn in
                // its docked look.
                if (!overlay.edgeSnapped && !overlay.manuallyDocked) {
                  if (overlay.motionEnabled) {
                    overlay.loadPetFrame(context, image, "idle");
                    FloatingOverlayController.clearImageChrome(image);
                    overlay.scheduleIdleDock(wm, params, context, 6000L);
                  } else {
                    overlay.loadPetFrame(context, image, "idle");
                    FloatingOverlayController.clearImageChrome(image);
                    overlay.scheduleAutoDock(wm, params, context);
                  }
                } else {
                  overlay.showDockedCompanion(context, image);
                }
                ReminderStore.log(context, "companion_restored_after_app_exit");
              } else {
                // Same app still in front: check again in a second.
                overlay.mainHandler.postDelayed(this, 1000L);
              }
            }
          } else {
            overlay.clearAppExitWatch();
          }
          return;
        }
      }
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  /** Rethrows a checked exception without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
