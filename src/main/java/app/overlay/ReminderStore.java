/*
 * Keeps two things in SharedPreferences: a rolling diagnostic log and a list of reminder
 * candidates stored as a JSON array. Candidates are read whole by loadCandidates, changed in
 * memory and written back by persistCandidates, which keeps only the last 32. saveCandidate
 * replaces an entry by reminderId or appends it, and removeCandidate drops matching entries. Each
 * instance method is synchronized on its own instance, while the static helpers take no lock. The
 * class has no instance fields, so diagnostics and watchdog differ only as locks.
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.matchers.IdMatcher;
import expo.modules.dodospeech.DodoFunctionDispatch;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.jvm.functions.Function1;

public final class ReminderStore {
    /**
     * log routes through this instance, so diagnostic appends made through log lock on it.
     */
    public static final ReminderStore diagnostics = new ReminderStore();
    public static final ReminderStore watchdog = new ReminderStore();

    // Matches the trimmed, lower-cased value against each level's key; falls back to MEDIUM.
    public static OverlayLevel levelFromKey(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Locale.ROOT makes the lower-casing independent of the device language.
        String key = StringsKt.trim(value).toString().toLowerCase(Locale.ROOT);
        for (OverlayLevel level : OverlayLevel.values()) {
            if (level.key.equals(key)) {
                return level;
            }
        }
        return OverlayLevel.MEDIUM;
    }

    // Matches the trimmed, lower-cased value against each position's key; falls back to BOTTOM.
    public static OverlayPosition positionFromKey(String value) {
        // A null value leaves key null, so equals fails for every position and the result is
        // BOTTOM.
        String key = value != null ? StringsKt.trim(value).toString().toLowerCase(Locale.ROOT) : null;
        for (OverlayPosition position : OverlayPosition.values()) {
            if (position.key.equals(key)) {
                return position;
            }
        }
        return OverlayPosition.BOTTOM;
    }

    public static void log(Context context, String event) {
        // No throwable is passed, so the event is logged at info level with no error detail.
        diagnostics.appendDiagnostic(context, event, null);
    }

    public final synchronized void clearReminder(Context context, String reminderId) {
        Intrinsics.checkNotNullParameter(reminderId, "reminderId");
        removeCandidate(context, reminderId);
    }

    public static void removeCandidate(Context context, String reminderId) {
        // A blank id returns at once and does not touch storage.
        if (!StringsKt.isBlank(reminderId)) {
            ArrayList<ReminderCandidate> candidates = loadCandidates(context);
            // Writes back only when the matcher removed something.
            if (CollectionsKt.removeAll(candidates, new IdMatcher(reminderId, 1))) {
                persistCandidates(context, candidates);
            }
        }
    }

    /**
     * Has the same storage effect as clearReminder and removeReminder; the three differ only in
     * which argument is null-checked.
     */
    public final synchronized void dismissReminder(Context context, String reminderId) {
        Intrinsics.checkNotNullParameter(context, "context");
        removeCandidate(context, reminderId);
    }

    public final synchronized void removeReminder(Context context, String reminderId) {
        Intrinsics.checkNotNullParameter(context, "context");
        removeCandidate(context, reminderId);
    }

    public final synchronized void appendDiagnostic(Context context, String event, Throwable error) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(event, "event");
        if (error == null) {
            Log.i("OrvaloFloating", event);
        } else {
            Log.w("OrvaloFloating", event, error);
        }
        Context applicationContext = context.getApplicationContext();
        // Mode 0 is MODE_PRIVATE, and the application context ties the file to the app rather than
        // to the caller.
        SharedPreferences prefs = applicationContext.getSharedPreferences("zhichao_floating_overlay_diagnostics", 0);
        String previous = prefs.getString("recent_log", "");
        if (previous == null) {
            previous = "";
        }
        String errorText = null;
        if (error != null) {
            String simpleName = error.getClass().getSimpleName();
            // An empty simple name, as anonymous classes have, falls back to "Throwable".
            String typeName = StringsKt.isBlank(simpleName) ? "Throwable" : simpleName;
            String message = error.getMessage();
            if (message == null) {
                message = "";
            }
            // Newlines become spaces so each entry stays on one line, and the message is cut to
            // 240 characters; for example, an IOException with message "a\nb" gives "IOException:
            // a b".
            String singleLine = StringsKt.take(StringsKt.replace(message, '\n', ' ', false), 240);
            errorText = typeName + (StringsKt.isBlank(singleLine) ? "" : ": ".concat(singleLine));
        }
        String detail = errorText != null ? errorText : "";
        // Each entry is the epoch millis, a space and the event, followed by " | " and the error
        // text when there is one.
        String line = System.currentTimeMillis() + " " + event + (StringsKt.isBlank(detail) ? "" : " | " + detail);
        String previousLog = previous;
        // Earlier lines pass through the filter built with kind 5, the last 19 are kept, and the
        // new line is appended, so at most 20 lines remain; a limit of -1 means nothing is
        // truncated.
        String next = CollectionsKt.joinToString(CollectionsKt.plus((Collection) CollectionsKt.takeLast(SequencesKt.toList(SequencesKt.filter(StringsKt.lineSequence(previousLog), (Function1) new DodoFunctionDispatch(5))), 19), line), "\n", "", "", -1, "...", null);
        int length = next.length();
        // Keeps the last 4000 characters; for example, 4100 characters lose the first 100, which
        // can cut the oldest line partway, while text of 4000 or fewer stays whole.
        next = next.substring(length - Math.min(length, 4000));
        // apply writes in the background without blocking the caller.
        prefs.edit().putString("recent_log", next).apply();
    }

    /**
     * Stored text that is null or unparseable gives an empty list. Entries that are not objects
     * are skipped, and so are entries whose reminderId is blank. Missing fields
     * take the defaults below. Order is kept.
     */
    public static ArrayList<ReminderCandidate> loadCandidates(Context context) {
        // Mode 0 is MODE_PRIVATE, and a missing key reads as an empty array.
        String stored = context.getSharedPreferences("zhichao_plan_alarm_watchdog", 0).getString("candidates", "[]");
        JSONArray array;
        try {
            array = new JSONArray(stored != null ? stored : "[]");
        } catch (Throwable th) {
            array = new JSONArray();
        }
        ArrayList<ReminderCandidate> items = new ArrayList<>();
        int index = 0;
        int size = array.length();
        while (index < size) {
            ReminderCandidate item = null;
            JSONObject json = array.optJSONObject(index);
            if (json != null) {
                // optString returns an empty string for a missing key, so an entry without an id
                // is skipped as blank.
                String reminderId = json.optString("reminderId");
                Intrinsics.checkNotNull(reminderId);
                if (!StringsKt.isBlank(reminderId)) {
                    String optString = json.optString("title", "计划提醒");
                    Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                    String optString2 = json.optString("body", "");
                    Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                    // Missing times and counts default to 0.
                    long optLong = json.optLong("dueAt", 0L);
                    long optLong2 = json.optLong("lastAttemptAt", 0L);
                    int optInt = json.optInt("attempts", 0);
                    long optLong3 = json.optLong("activeSince", 0L);
                    item = new ReminderCandidate(reminderId, optString, optString2, optLong, optLong2, optInt, optLong3);
                }
            }
            if (item != null) {
                items.add(item);
            }
            index++;
        }
        return items;
    }

    public static void saveCandidate(Context context, ReminderCandidate reminderCandidate) {
        ArrayList<ReminderCandidate> candidates = loadCandidates(context);
        Iterator<ReminderCandidate> it = candidates.iterator();
        // Finds the index of the first candidate with the same reminderId, or -1 when none
        // matches.
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (Intrinsics.areEqual(it.next().reminderId, reminderCandidate.reminderId)) {
                break;
            } else {
                index++;
            }
        }
        if (index >= 0) {
            // A match is replaced in place and keeps its position; a new id goes to the end, so
            // once there are more than 32 entries the oldest at the front are dropped when
            // persisted.
            candidates.set(index, reminderCandidate);
        } else {
            candidates.add(reminderCandidate);
        }
        persistCandidates(context, candidates);
    }

    @SuppressWarnings("unchecked")
    public static void persistCandidates(Context context, ArrayList<ReminderCandidate> arrayList) {
        try {
            JSONArray array = new JSONArray();
            // Only the last 32 items are serialized.
            for (ReminderCandidate candidate : (List<ReminderCandidate>) CollectionsKt.takeLast(arrayList, 32)) {
                JSONObject json = new JSONObject().put("reminderId", candidate.reminderId).put("title", candidate.title).put("body", candidate.body).put("dueAt", candidate.dueAt).put("lastAttemptAt", candidate.lastAttemptAt).put("attempts", candidate.attempts).put("activeSince", candidate.activeSince);
                Intrinsics.checkNotNullExpressionValue(json, "put(...)");
                array.put(json);
            }
            String value = array.toString();
            Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
            SharedPreferences sharedPreferences = context.getSharedPreferences("zhichao_plan_alarm_watchdog", 0);
            // Skips the write when the stored text already equals the new JSON; commit writes
            // synchronously.
            if (!Intrinsics.areEqual(sharedPreferences.getString("candidates", "[]"), value)) {
                sharedPreferences.edit().putString("candidates", array.toString()).commit();
            }
        } catch (JSONException e) {
            // Propagates the exception unchanged without declaring it.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
