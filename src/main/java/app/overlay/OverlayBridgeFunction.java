/*
 * Serves many overlay bridge calls through one Function1, with the index fixed at construction
 * choosing which case runs. Arguments arrive packed in an Object[], and each case casts the slots
 * to its own types. Most cases first fetch a context through the owner and return false or null
 * when none is available. Settings calls write the overlay, rhythm or diagnostics
 * SharedPreferences files, while view work is posted to the owner's mainHandler instead of running
 * on the calling thread. In this class, the pending screenshot-request reads and the owner/session
 * check run inside the owner's stateLock.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.db.ForegroundApp;
import app.dispatch.ActionRunnable;
import app.tasks.ToggleRunnable;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.floatingoverlay.DodoRhythmService;
import expo.modules.floatingoverlay.ScreenshotWatchPermissionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;

public final class OverlayBridgeFunction implements Function1 {

    public final int index;
    public final FloatingOverlayController owner;

    public OverlayBridgeFunction(FloatingOverlayController floatingOverlayController, int index) {
        this.index = index;
        this.owner = floatingOverlayController;
    }

    @Override
    public Object invoke(Object obj) {
        // Each case is a separate entry point, and the index never changes after construction, so
        // one instance always runs the same case; an index with no case falls to default.
        switch (this.index) {
            case 0: {
                // Expects [skin id String, dock delay Number, quick action id List]; intValue
                // truncates the delay, so 7.9 becomes 7 before validation.
                Object[] args = (Object[]) obj;
                Object skinValue = args[0];
                Object delayValue = args[1];
                List<String> quickActionIds = (List) args[2];
                int dockDelay = ((Number) delayValue).intValue();
                String skinId = (String) skinValue;
                FloatingOverlayController controller = this.owner;
                ReactApplicationContext context = controller.getAppContext().b.f();
                if (context == null) {
                    return false;
                }
                String normalizedSkinId = FloatingOverlayController.normalizeSkinId(skinId);
                // A delay outside DOCK_DELAY_OPTIONS is replaced by 10 seconds; for example 7
                // becomes 10, giving dockDelayMillis 10000 and a stored dock_delay_seconds of 10.
                if (!FloatingOverlayController.DOCK_DELAY_OPTIONS.contains(dockDelay)) {
                    dockDelay = 10;
                }
                // The product is computed as a long, and dividing by 1000 below recovers the same
                // whole seconds for storage.
                long dockDelayMillis = (long) dockDelay * 1000;
                ArrayList<String> actionIds = FloatingOverlayController.normalizeQuickActions(quickActionIds);
                // The preferences get the normalized skin id, the validated delay and the
                // normalized action list joined with commas, not the raw arguments, so stored and
                // applied values agree.
                context.getSharedPreferences("zhichao_floating_overlay", 0).edit()
                    .putString("skin_id", normalizedSkinId)
                    .putInt("dock_delay_seconds", (int) (dockDelayMillis / 1000))
                    .putString("quick_actions", String.join(",", actionIds))
                    .apply();
                // The view update runs later on the main handler; true only means the values were
                // accepted and saved, not that the view already changed.
                controller.mainHandler.post(new BindTextRunnable(controller, normalizedSkinId, dockDelayMillis, actionIds, context));
                return true;
            }
            case 1: {
                Object[] args = (Object[]) obj;
                Object enabledValue = args[0];
                Object sizeArg = args[1];
                double opacity = ((Number) args[2]).doubleValue();
                String sizeValue = (String) sizeArg;
                boolean enabled = (Boolean) enabledValue;
                FloatingOverlayController controller = this.owner;
                ReactApplicationContext context = controller.getAppContext().b.f();
                if (context == null) {
                    return false;
                }
                // The size key is resolved to an OverlayLevel, and that level's own key is what
                // gets saved, so the stored string is whatever levelFromKey chose.
                OverlayLevel size = ReminderStore.levelFromKey(sizeValue);
                // Opacity is clamped to 0.55..1.0, so 0.3 is stored as 0.55 and 1.4 as 1.0; the
                // clamped value goes to both the preferences and LayoutUpdater.
                float clampedOpacity = Math.max(0.55f, Math.min(1.0f, (float) opacity));
                context.getSharedPreferences("zhichao_floating_overlay", 0).edit()
                    .putBoolean("companion_motion_enabled", enabled)
                    .putString("companion_size", size.key)
                    .putFloat("companion_opacity", clampedOpacity)
                    .apply();
                controller.mainHandler.post(new LayoutUpdater(controller, enabled, size, clampedOpacity, context));
                return true;
            }
            case 2: {
                Object[] args = (Object[]) obj;
                Object enabledValue = args[0];
                String positionValue = (String) args[1];
                boolean assistantEnabled = (Boolean) enabledValue;
                Context context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return false;
                }
                // The position is resolved and saved by its key, as with the size in case 1; this
                // case posts nothing to the main handler.
                OverlayPosition screenshotAssistantPosition = ReminderStore.positionFromKey(positionValue);
                context.getSharedPreferences("zhichao_floating_overlay", 0).edit()
                    .putBoolean("screenshot_assistant_enabled", assistantEnabled)
                    .putString("screenshot_assistant_position", screenshotAssistantPosition.key)
                    .apply();
                return true;
            }
            case 3: {
                Object[] args = (Object[]) obj;
                Object ownerArg = args[0];
                String session = (String) args[1];
                String ownerValue = (String) ownerArg;
                Context context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return false;
                }
                // The stored owner and session default to an empty string when absent, so the
                // first call with any non-empty pair counts as a change.
                SharedPreferences prefs = context.getSharedPreferences("zhichao_floating_overlay", 0);
                FloatingOverlayController controller = this.owner;
                // The compare and the write below share stateLock, so no other stateLock holder in
                // this class sees the new owner or session between the check and the update.
                synchronized (controller.stateLock) {
                    // A new owner or session invalidates any pending screenshot request.
                    if (!Objects.equals(prefs.getString("screenshot_assistant_owner_v2", ""), ownerValue) ||
                        !Objects.equals(prefs.getString("screenshot_assistant_session_v2", ""), session)) {
                        // For example, stored owner a and session s1, then a call with a and s2:
                        // the session differs, so pendingRequestId, the stored pending JSON and
                        // the files (deleteScreenshotFiles with a null id) are cleared, and
                        // QueuedAssistantTask mode 5 is posted.
                        controller.pendingRequestId = null;
                        prefs.edit().remove("screenshot_pending_json").apply();
                        controller.deleteScreenshotFiles(context, null);
                        FloatingOverlayController current = this.owner;
                        current.mainHandler.post(new QueuedAssistantTask(current, 5));
                    }
                    // The pair is written even when unchanged, so a repeated call with the same
                    // values only rewrites them.
                    prefs.edit().putString("screenshot_assistant_owner_v2", ownerValue).putString("screenshot_assistant_session_v2", session).apply();
                    return true;
                }
            }
            case 4: {
                Object[] args = (Object[]) obj;
                String requestId = (String) args[0];
                FloatingOverlayController controller = this.owner;
                ReactApplicationContext context = controller.getAppContext().b.f();
                if (context == null) {
                    return false;
                }
                // Deletes the files for one request id; unlike case 3, this runs outside stateLock
                // and leaves the stored pending JSON as it is.
                controller.deleteScreenshotFiles(context, requestId);
                return true;
            }
            case 5: {
                Object[] args = (Object[]) obj;
                String requestId = (String) args[0];
                ReactApplicationContext context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return null;
                }
                synchronized (this.owner.stateLock) {
                    // Returns getPendingForRequest's value unchanged, a Map as used in case 8, or
                    // null; null is also the answer when there is no context.
                    return this.owner.getPendingForRequest(context, requestId);
                }
            }
            case 6: {
                Object[] args = (Object[]) obj;
                Object phaseValue = args[0];
                Object summaryValue = args[1];
                String payloadJson = (String) args[2];
                String summary = (String) summaryValue;
                String phase = (String) phaseValue;
                FloatingOverlayController controller = this.owner;
                ReactApplicationContext contextRef = controller.getAppContext().b.f();
                // A summary over 300 characters or a payload over 4000 is rejected before anything
                // is posted; for example, a 301-character summary returns false.
                if (contextRef == null || summary.length() > 300 || payloadJson.length() > 4000) {
                    return false;
                }
                // DelayedTask mode 0 carries the phase, summary and payload to the main thread.
                controller.mainHandler.post(new DelayedTask(controller, contextRef, phase, summary, payloadJson, 0));
                return true;
            }
            case 7: {
                Object[] args = (Object[]) obj;
                String payloadJson = (String) args[0];
                FloatingOverlayController controller = this.owner;
                Context contextRef = controller.getAppContext().b.f();
                if (contextRef == null) {
                    return false;
                }
                // The ReceiptScheduler is built once and cached in hostHolder; later calls reuse
                // it.
                ReceiptScheduler hostReceiptScheduler = controller.hostHolder;
                if (hostReceiptScheduler == null) {
                    Context applicationContext = contextRef.getApplicationContext();
                    hostReceiptScheduler = new ReceiptScheduler(applicationContext, new ReceiptScheduleCallback(controller, 0));
                    controller.hostHolder = hostReceiptScheduler;
                    // On creation, the scheduler is told through ToggleRunnable mode 6 whether
                    // companionRoot is set; this happens even if the payload below is then
                    // rejected.
                    boolean companionAttached = (controller.companionRoot != null);
                    hostReceiptScheduler.handler.post(new ToggleRunnable(hostReceiptScheduler, companionAttached, 6));
                }
                // Every entry must pass validation, otherwise the whole batch is rejected.
                ArrayList<RhythmPlan> entries = new ArrayList<>();
                try {
                    // The size limits come first: over 20000 characters or over 20 array entries
                    // returns false before any item is read.
                    if (payloadJson.length() > 20000) {
                        return false;
                    }
                    JSONArray array = new JSONArray(payloadJson);
                    if (array.length() > 20) {
                        return false;
                    }
                    Set<String> ids = new LinkedHashSet<>();
                    for (int position = 0; position < array.length(); position++) {
                        // getJSONObject, getString, getInt and getLong throw on a missing or
                        // mistyped key, and the catch turns that into false.
                        JSONObject item = array.getJSONObject(position);
                        JSONObject data = item.getJSONObject("data");
                        String userId = data.getString("userId");
                        String bookId = data.getString("bookId");
                        String identifier = item.getString("identifier");
                        String channelId = item.getString("channelId");
                        int hour = item.getInt("hour");
                        int minute = item.getInt("minute");
                        int sourceDayOffset = data.getInt("sourceDayOffset");
                        long enabledAt = data.getLong("enabledAt");
                        if (!ReceiptScheduler.ID_PATTERN.matches(userId) || !ReceiptScheduler.ID_PATTERN.matches(bookId) || !Objects.equals(data.getString("kind"), "bookkeeping_receipt")) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // The identifier must be rebuilt exactly from the ids; for example, userId
                        // u1 and bookId b2 require bookkeeping-receipt:u1:b2. The set makes a
                        // second entry with the same identifier fail.
                        if (!Objects.equals(identifier, "bookkeeping-receipt:" + userId + ":" + bookId) || !ids.add(identifier)) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // channelId must be 1 to 100 characters, each a letter, digit, underscore
                        // or hyphen.
                        Pattern channelPattern = Pattern.compile("^[a-zA-Z0-9_-]{1,100}$");
                        if (!channelPattern.matcher(channelId).matches()) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // Allowed ranges are hour 0..23, minute 0..59, sourceDayOffset only -1 or
                        // 0, and enabledAt above zero; hour 24 or an offset of 1 rejects the
                        // batch.
                        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || -1 > sourceDayOffset || sourceDayOffset >= 1 || enabledAt <= 0) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        entries.add(new RhythmPlan(identifier, bookId, channelId, hour, minute, sourceDayOffset, enabledAt));
                    }
                } catch (Exception e) {
                    return false;
                }
                // Only a fully valid batch reaches the scheduler's handler, as ActionRunnable mode
                // 8 with both the raw JSON and the parsed RhythmPlan list.
                hostReceiptScheduler.handler.post(new ActionRunnable(hostReceiptScheduler, payloadJson, entries, 8));
                return true;
            }
            case 8: {
                Object[] args = (Object[]) obj;
                Object requestValue = args[0];
                Object planValue = args[1];
                // Expects [request id String, plan key String].
                String planKey = (String) planValue;
                String requestId = (String) requestValue;
                ReactApplicationContext context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return Boolean.FALSE;
                }
                synchronized (this.owner.stateLock) {
                    // Moves the request from approved to running only when its phase is approved
                    // and its planKey matches; a null state, another phase or another plan key
                    // returns false and writes nothing.
                    Map pendingState = this.owner.getPendingForRequest(context, requestId);
                    Object currentPhase = pendingState != null ? pendingState.get("phase") : null;
                    if (Objects.equals(currentPhase, "approved") && Objects.equals(pendingState.get("planKey"), planKey)) {
                        // The raw stored JSON is parsed again instead of the Map, so put replaces
                        // only phase and keeps every other stored field; savePendingJson's result
                        // is the call's answer.
                        String pendingJson = FloatingOverlayController.readPendingJson(context);
                        JSONObject runningState;
                        try {
                            runningState = new JSONObject(pendingJson).put("phase", "running");
                        } catch (JSONException e) {
                            // A parse failure is not turned into false here; it leaves as an
                            // unchecked throw, and leaving the synchronized block releases the
                            // lock.
                            throw rethrow(e);
                        }
                        return FloatingOverlayController.savePendingJson(context, runningState);
                    }
                    return Boolean.FALSE;
                }
            }
            case 9: {
                Object[] args = (Object[]) obj;
                Object requestValue = args[0];
                Object phaseArg = args[1];
                Object summaryArg = args[2];
                String payloadJson = (String) args[3];
                String summary = (String) summaryArg;
                String phase = (String) phaseArg;
                // phaseValue holds args[0], the request value, while phase holds args[1].
                // phaseValue is passed first to ResultOrRestoreTask.
                String phaseValue = (String) requestValue;
                FloatingOverlayController controller = this.owner;
                ReactApplicationContext contextRef = controller.getAppContext().b.f();
                if (contextRef == null) {
                    return Boolean.FALSE;
                }
                // Only result, error and blocked are accepted as phase, and the payload is capped
                // at 40000 characters; the summary has no length check here, unlike case 6.
                if (!Arrays.asList("result", "error", "blocked").contains(phase) || payloadJson.length() > 40000) {
                    return Boolean.FALSE;
                }
                controller.mainHandler.post(new ResultOrRestoreTask(controller, contextRef, phaseValue, phase, payloadJson, summary));
                return Boolean.TRUE;
            }
            case 10: {
                Object[] args = (Object[]) obj;
                String jsonValue = (String) args[0];
                FloatingOverlayController controller = this.owner;
                ReactApplicationContext context = controller.getAppContext().b.f();
                if (context == null) {
                    return Boolean.FALSE;
                }
                // The rhythm config lives in its own preferences file, separate from the overlay
                // settings.
                SharedPreferences prefs = context.getSharedPreferences("zhichao_dodo_rhythm", 0);
                boolean enabled = false;
                try {
                    enabled = new JSONObject(jsonValue).optBoolean("enabled", false);
                } catch (Throwable ignored) {
                    // A malformed config counts as disabled.
                }
                // The raw JSON is stored even when it cannot be parsed, and enabled is false in
                // that case.
                prefs.edit()
                    .putString("config_json", jsonValue)
                    .putBoolean("enabled", enabled)
                    .apply();
                // When enabled, the foreground app is started with action configure, and the
                // rhythm service is not stopped.
                if (enabled) {
                    ForegroundApp.startWithAction(context, "configure");
                    return Boolean.TRUE;
                }
                // When disabled, the companion service is started first if the companion view is
                // attached, and then DodoRhythmService is stopped.
                View companion = controller.companionRoot;
                if (companion != null && companion.isAttachedToWindow()) {
                    FloatingOverlayController.startCompanionService(context);
                }
                context.stopService(new Intent(context, DodoRhythmService.class));
                return Boolean.TRUE;
            }
            case 11: {
                Object[] args = (Object[]) obj;
                Object messageArg = args[0];
                double durationValue = ((Number) args[1]).doubleValue();
                String messageValue = (String) messageArg;
                FloatingOverlayController controller = this.owner;
                ReactApplicationContext context = controller.getAppContext().b.f();
                // The call is refused unless the overlay permission is granted, the message is not
                // blank and the duration is positive.
                if (context == null || !Settings.canDrawOverlays(context) || StringsKt.isBlank(messageValue) || durationValue <= 0.0d) {
                    return Boolean.FALSE;
                }
                // The message and the unrounded double duration go to ParsedTextRunnable on the
                // main thread.
                controller.mainHandler.post(new ParsedTextRunnable(controller, messageValue, durationValue));
                return Boolean.TRUE;
            }
            case 12: {
                ReactApplicationContext context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return Boolean.FALSE;
                }
                // A preview needs both usage access and the overlay permission.
                if (!ForegroundApp.hasUsageAccess(context) || !Settings.canDrawOverlays(context)) {
                    return Boolean.FALSE;
                }
                Intent intent = new Intent(context, DodoRhythmService.class);
                intent.setAction("expo.modules.floatingoverlay.rhythm.PREVIEW");
                // On API 26 and above, the start goes through e3.a_2.s; below that, the preview
                // intent goes to startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    e3.a_2.s(context, intent);
                } else {
                    context.startService(intent);
                }
                return Boolean.TRUE;
            }
            case 13: {
                FloatingOverlayController controller = this.owner;
                // Cases 13, 14, 15, 22 and 23 only post QueuedAssistantTask with modes 0, 1, 2, 3
                // and 4, and return null at once.
                controller.mainHandler.post(new QueuedAssistantTask(controller, 0));
                return null;
            }
            case 14: {
                FloatingOverlayController controller = this.owner;
                // captureCounter is raised on the calling thread before the post, so the new count
                // is already in place when mode 1 runs.
                controller.captureCounter.incrementAndGet();
                controller.mainHandler.post(new QueuedAssistantTask(controller, 1));
                return null;
            }
            case 15: {
                FloatingOverlayController controller = this.owner;
                controller.mainHandler.post(new QueuedAssistantTask(controller, 2));
                return null;
            }
            case 16: {
                View countdown = this.owner.countdownView;
                // True only when a countdown view exists and is attached to a window.
                return countdown != null && countdown.isAttachedToWindow();
            }
            case 17: {
                ReactApplicationContext context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return Boolean.FALSE;
                }
                ScreenshotWatchState watchState = ScreenshotWatchState.INSTANCE;
                return Boolean.valueOf(ScreenshotWatchState.hasReadPermission(context));
            }
            case 18: {
                Context context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return Boolean.FALSE;
                }
                // Reads the stored watch_enabled flag, false when never set; it does not check
                // whether a watcher is running.
                return Boolean.valueOf(context.getSharedPreferences("zhichao_screenshot_watch", 0).getBoolean("watch_enabled", false));
            }
            case 19: {
                Context context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return null;
                }
                Intent intent = new Intent(context, ScreenshotWatchPermissionActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return null;
            }
            case 20:
                // Returns whatever startScreenshotWatcher returns, with no context check in this
                // case.
                return this.owner.startScreenshotWatcher();
            case 21: {
                ReactApplicationContext context = this.owner.getAppContext().b.f();
                return context == null ? Boolean.FALSE : Boolean.valueOf(Settings.canDrawOverlays(context));
            }
            case 22: {
                FloatingOverlayController controller = this.owner;
                controller.mainHandler.post(new QueuedAssistantTask(controller, 3));
                return null;
            }
            case 23: {
                FloatingOverlayController controller = this.owner;
                controller.mainHandler.post(new QueuedAssistantTask(controller, 4));
                return null;
            }
            case 24: {
                ReactApplicationContext context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return null;
                }
                synchronized (this.owner.stateLock) {
                    // Reads the pending state under stateLock, so it cannot interleave with the
                    // check-and-write of case 8.
                    return this.owner.readPendingState(context);
                }
            }
            case 25: {
                String result = "";
                Context context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return result;
                }
                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("zhichao_floating_overlay_diagnostics", 0);
                // recent_log defaults to an empty string, and the null check keeps the result
                // non-null.
                String valueString = prefs.getString("recent_log", "");
                if (valueString != null) {
                    result = valueString;
                }
                return result;
            }
            case 26: {
                Context context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return null;
                }
                // Only recent_log is removed; other keys in the diagnostics preferences remain.
                context.getApplicationContext().getSharedPreferences("zhichao_floating_overlay_diagnostics", 0).edit().remove("recent_log").apply();
                return null;
            }
            case 27: {
                Context context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return null;
                }
                // The package URI points the overlay-permission settings screen at this app's own
                // package.
                Uri packageUri = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", packageUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return null;
            }
            case 28:
                // Reports only whether a companion view is held, not whether it is attached, which
                // case 16 checks for the countdown view.
                return Boolean.valueOf(this.owner.companionRoot != null);
            // Any index from 29 up, or a negative one, reports usage access, and false
            // without a context.
            default: {
                ReactApplicationContext context = this.owner.getAppContext().b.f();
                if (context == null) {
                    return Boolean.FALSE;
                }
                return ForegroundApp.hasUsageAccess(context);
            }
        }
    }

    // Rethrows a checked exception unchanged from a method that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
