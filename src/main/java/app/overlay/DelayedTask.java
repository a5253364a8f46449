/*
 * Runs one of two overlay jobs chosen by kind, with four untyped slots whose meaning depends on
 * kind. Kind 0 works under the controller's state lock and moves a pending screenshot request from
 * the preparing phase to consent, storing a hash receipt. It then auto-approves if this account
 * already accepted the same receipt, and otherwise shows a consent card. Any other kind moves the
 * walking companion one step and reposts itself every 140 ms while a walk is active.
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;

/**
 * Overlay task with two kinds: kind 0 moves a preparing screenshot request on to
 * consent, any other kind performs one walking step of the companion.
 */
public final class DelayedTask implements Runnable {
  public final int kind;
  public final FloatingOverlayController overlay;
  /**
   * For kind 0 this holds the React context; for other kinds it holds the WindowManager. The slots
   * second to fourth likewise hold the request id, plan key and disclosure for kind 0, and the
   * context, layout params and image otherwise.
   */
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  public DelayedTask(
      FloatingOverlayController overlay,
      Object first,
      Object second,
      Object third,
      Object fourth,
      int kind) {
    this.kind = kind;
    this.overlay = overlay;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public void run() {
    try {
      switch (kind) {
        case 0: {
          final ReactApplicationContext context = (ReactApplicationContext) first;
          final String requestId = (String) second;
          final String planKey = (String) third;
          final String disclosure = (String) fourth;
          synchronized (overlay.stateLock) {
            final Map<?, ?> current = overlay.getPendingForRequest(context, requestId);
            // A request that was cancelled, replaced or already moved past preparing ends the task
            // without changes.
            if (!"preparing".equals(current != null ? current.get("phase") : null)) return;
            if (StringsKt.isBlank(planKey) || StringsKt.isBlank(disclosure)) return;
            final String rawPending = FloatingOverlayController.readPendingJson(context);
            final JSONObject payload = new JSONObject(rawPending);
            // The receipt hashes a fixed prefix, the plan key and the disclosure, so a change to
            // either one gives a new receipt and a stored consent no longer matches.
            final String receipt =
                FloatingOverlayController.sha256Hex("inline-disclosure-v1\n" + planKey + "\n" + disclosure);
            payload.put("phase", "consent").put("planKey", planKey).put("consentReceipt", receipt);
            // If saving fails, the stored consent is not checked and no consent card is shown; an
            // error card is shown instead.
            if (!FloatingOverlayController.savePendingJson(context, payload)) {
              overlay.showStatusCard(context, requestId, "error", "确认没有保存好", "图片还没有上传，请重试。");
              return;
            }
            final SharedPreferences prefs =
                context.getSharedPreferences("zhichao_floating_overlay", Context.MODE_PRIVATE);
            String userId = payload.optString("ownerUserId");
            // Consent already given by this account for the same disclosure skips the card.
            if (!StringsKt.isBlank(userId)
                && Objects.equals(
                    prefs.getString(
                        "screenshot_inline_consent_v1_" + FloatingOverlayController.sha256Hex(userId), ""),
                    receipt)) {
              overlay.approveInlineConsent(context, requestId, false);
            } else {
              overlay.showStatusCard(
                  context,
                  requestId,
                  "consent",
                  "确认图片去向",
                  disclosure
                      + "\n\n确认后，本账号后续主动点击解读时将直接开始，不再逐张确认。"
                      + "继续追问会把原图和最近 3 轮问答交给同一模型，完整对话可在窗内上滑查看。"
                      + "接收服务、所选模型或此说明变化时会重新确认。");
            }
          }
          return;
        }
        default: {
          final ImageView image = (ImageView) fourth;
          final WindowManager.LayoutParams params = (WindowManager.LayoutParams) third;
          final WindowManager wm = (WindowManager) first;
          final Context context = (Context) second;
          if (overlay.isWalkActive()) {
            final OverlayContainer root = overlay.companionRoot;
            if (root != null) {
              final int maxX = Math.max(0, FloatingOverlayController.getScreenWidth(wm, context) - overlay.companionSizePx);
              // The step is 2 dp for the large size and 1 dp otherwise, converted to pixels on
              // each call.
              final int step = FloatingOverlayController.dpToPx(context, overlay.companionSize == OverlayLevel.LARGE ? 2 : 1);
              final int direction = overlay.walkDirection;
              int nextX = step * direction + params.x;
              // Turn around at either screen edge.
              if (nextX <= 0 || nextX >= maxX) {
                overlay.walkDirection = direction * -1;
                nextX = RangesKt.coerceIn(nextX, 0, maxX);
              }
              params.x = nextX;
              params.y = RangesKt.coerceIn(params.y, 0, overlay.maxDockY(wm, context));
              // A scale of +1 or -1 mirrors the image so that it faces the walking direction.
              image.setScaleX(overlay.walkDirection);
              // walkFrame / 4 % 2 raises the image by 1 dp for frames 0-3 and leaves it at rest
              // for frames 4-7, then repeats. This gives an 8-frame bob that lasts 1120 ms at 140
              // ms per step.
              image.setTranslationY(
                  overlay.walkFrame / 4 % 2 == 0 ? -(float) FloatingOverlayController.dpToPx(context, 1) : 0.0F);
              overlay.walkFrame++;
              FloatingOverlayController.updateLayoutSafely(root, wm, params, context, "companion_walk");
              // The task reposts itself, and the loop ends only when isWalkActive turns false or
              // the root is gone.
              overlay.mainHandler.postDelayed(this, 140L);
            }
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
