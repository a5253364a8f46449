/*
 * Does two jobs on static state: lunar-calendar labels from a bundled gzipped JSON asset, and
 * reminder bookkeeping in the huaipet_plan_alarms preferences. The lunar asset is loaded once
 * under double-checked locking. Its delta encoding is decoded in place before it is cached, and
 * dates are then found by binary search over month start days. The reminder side keeps three JSON
 * arrays under alarms, fired_reminders and pending_done. Each change reads a whole array, rebuilds
 * it and writes it back. Most methods swallow storage and parse errors, treating them as an empty
 * array or an empty label.
 */
package app.alarm;

import strings.FileNameBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import strings.StringConcat;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.io.TextStreamsKt;
import kotlin.io.CloseableKt;

public final class LunarReminderStore {
    /**
     * lookupLunar synchronises on the object it is called on, so loads through this shared
     * instance are serialised.
     */
    public static final LunarReminderStore instance = new LunarReminderStore();
    /**
     * Indexed by (lunarDay - 1) % 10: day 3 gives index 2, 三; day 21 gives index 0, 一.
     */
    public static final String[] chineseNumerals = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /**
     * Set only after decoding has finished, and volatile, so other threads see either null or
     * fully decoded data, never raw deltas.
     */
    public static volatile JSONObject lunarCache;

    public final CachedLabel lookupLunar(Context context, String date) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(date, "date");
        try {
            JSONObject data = lunarCache;
            if (data == null) {
                synchronized (this) {
                    data = lunarCache;
                    // Rechecked under the lock so two threads that both saw null load the asset
                    // only once.
                    if (data == null) {
                        GZIPInputStream gzipInputStream = new GZIPInputStream(context.getAssets().open("widget-lunar.bin"));
                        InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream, Charsets.UTF_8);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                        String jsonBody;
                        try {
                            jsonBody = TextStreamsKt.readText(bufferedReader);
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                CloseableKt.closeFinally(bufferedReader, e);
                            }
                        }
                        bufferedReader.close();
                        data = new JSONObject(jsonBody);
                        // Must run before the object is published; lunarDateOf reads labels as an
                        // object, which exists only after decoding.
                        decodeDeltaData(data);
                        lunarCache = data;
                    }
                }
            }
            return lunarDateOf(date, data);
        } catch (Exception unused2) {
            return new CachedLabel();
        }
    }

    public static CachedLabel lunarDateOf(String date, JSONObject data) throws JSONException {
        Intrinsics.checkNotNullParameter(date, "date");
        Pattern compile = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        // The regex checks the shape, and only data with version 1 is accepted.
        if (!compile.matcher(date).matches() || data.optInt("version") != 1) {
            return new CachedLabel();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        // Non-lenient parsing rejects dates such as 2023-02-30, and parse then returns null.
        simpleDateFormat.setLenient(false);
        // UTC makes midnight an exact multiple of a day: 1970-01-02 is 86400000 ms, which is epoch
        // day 1.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        ParsePosition parsePosition = new ParsePosition(0);
        Date parsedDate = simpleDateFormat.parse(date, parsePosition);
        if (parsedDate == null) {
            return new CachedLabel();
        }
        int epochDay = (int) Math.floorDiv(parsedDate.getTime(), 86400000L);
        if (epochDay < data.getInt("start") || epochDay > data.getInt("end")) {
            return new CachedLabel();
        }
        JSONArray months = data.getJSONArray("months");
        int lo = 0;
        int hi = months.length() - 1;
        int index = -1;
        // Finds the last month whose start is at most epochDay. With starts [100,130,159] and day
        // 140: mid 1 (130 ≤ 140) sets index 1; mid 2 (159 > 140) ends the search, so index is 1.
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (months.getJSONArray(mid).getInt(0) <= epochDay) {
                index = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        // Negative only when epochDay falls before the first month start.
        if (index < 0) {
            return new CachedLabel();
        }
        JSONArray month = months.getJSONArray(index);
        int monthStart = month.getInt(0);
        int lunarDay = (epochDay - monthStart) + 1;
        // Lunar days run 1 to 30; a larger gap means the day lies past the last month's end.
        if (lunarDay < 1 || lunarDay >= 31) {
            return new CachedLabel();
        }
        String str = "三十";
        String lunarDayText;
        if (lunarDay == 30) {
            lunarDayText = str;
        } else if (lunarDay == 20) {
            lunarDayText = "二十";
        } else if (lunarDay == 10) {
            lunarDayText = "初十";
        } else {
            // Prefix 初 for days 1–9, 十 for 11–19, 廿 for 21–29; 10, 20 and 30 take fixed forms
            // above.
            str = lunarDay < 10 ? "初" : lunarDay < 20 ? "十" : "廿";
            lunarDayText = StringConcat.concat(str, chineseNumerals[(epochDay - monthStart) % 10]);
        }
        JSONObject labels = data.getJSONObject("labels");
        String holidayLabel = labels.optString(String.valueOf(epochDay));
        // A label for the exact day wins. Otherwise day 1 shows the month's text at index 1, and
        // other days show the day text.
        String compactLabel = StringsKt.isBlank(holidayLabel) ? (lunarDay == 1 ? month.getString(1) : lunarDayText) : holidayLabel;
        Intrinsics.checkNotNullExpressionValue(compactLabel, "ifBlank(...)");
        String fullLabel = FileNameBuilder.build("农历", month.getString(1), lunarDayText);
        // The flag is true only when a day label was found.
        return new CachedLabel(compactLabel, fullLabel, !StringsKt.isBlank(holidayLabel));
    }

    /**
     * Rewrites the asset data in place. Each month's first entry is a delta from the previous one,
     * so a running sum turns [18000, 30, 29] into start days 18000, 18030, 18059. Label pairs [day
     * delta, string index] become an object keyed by absolute day, with values looked up in the
     * strings table.
     */
    public static void decodeDeltaData(JSONObject data) throws JSONException {
        if (!Intrinsics.areEqual(data.optString("encoding"), "delta-v1")) {
            // Any other encoding throws, and lookupLunar turns that into an empty label.
            throw new IllegalArgumentException("Failed requirement.");
        }
        JSONArray months = data.getJSONArray("months");
        int days = 0;
        int j = months.length();
        for (int i = 0; i < j; i++) {
            JSONArray item = months.getJSONArray(i);
            days += item.getInt(0);
            item.put(0, days);
        }
        JSONArray labels = data.getJSONArray("labels");
        JSONArray strings = data.getJSONArray("strings");
        JSONObject decoded = new JSONObject();
        int dayDelta = 0;
        int j2 = labels.length();
        for (int n = 0; n < j2; n++) {
            JSONArray label = labels.getJSONArray(n);
            dayDelta += label.getInt(0);
            String key = String.valueOf(dayDelta);
            String value = strings.getString(label.getInt(1));
            decoded.put(key, value);
        }
        // Replaces the labels array with the decoded object, so this must run only once on a given
        // object.
        data.put("labels", decoded);
    }

    /**
     * Stores or replaces the alarm with this reminderId. Other entries are kept, and the new entry
     * goes at the end of the list. The write uses apply and ignores failures. The fired mark is
     * then cleared, so a rescheduled reminder no longer counts as fired. A JSONException is
     * rethrown unchecked.
     */
    public static final void saveAlarm(Context ctx, String reminderId, String title, String body, long triggerAtMillis, boolean repeatDaily, int hour, int minute) {
        try {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            JSONArray alarms = new JSONArray();
            JSONArray existingAlarms = loadAlarms(ctx);
            int j = existingAlarms.length();
            for (int i = 0; i < j; i++) {
                JSONObject alarm = existingAlarms.optJSONObject(i);
                if (alarm != null && !Intrinsics.areEqual(alarm.optString("reminderId"), reminderId)) {
                    alarms.put(alarm);
                }
            }
            alarms.put(new JSONObject().put("reminderId", reminderId).put("title", title).put("body", body).put("triggerAt", triggerAtMillis).put("repeatDaily", repeatDaily).put("hour", hour).put("minute", minute));
            try {
                ctx.getSharedPreferences("huaipet_plan_alarms", 0).edit().putString("alarms", alarms.toString()).apply();
            } catch (Exception unused) {
            }
            removeFiredReminder(ctx, reminderId);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Never returns null: a missing or unparsable value yields an empty array.
     */
    public static final JSONArray loadAlarms(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            String stored = ctx.getSharedPreferences("huaipet_plan_alarms", 0).getString("alarms", "[]");
            if (stored == null) {
                stored = "[]";
            }
            return new JSONArray(stored);
        } catch (Exception unused) {
            return new JSONArray();
        }
    }

    /**
     * Same filter as saveAlarm without re-adding, so an unknown id rewrites the list unchanged.
     */
    public static final void removeAlarm(Context ctx, String reminderId) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(reminderId, "reminderId");
        JSONArray alarms = new JSONArray();
        JSONArray existingAlarms = loadAlarms(ctx);
        int j = existingAlarms.length();
        for (int i = 0; i < j; i++) {
            JSONObject alarm = existingAlarms.optJSONObject(i);
            if (alarm != null && !Intrinsics.areEqual(alarm.optString("reminderId"), reminderId)) {
                alarms.put(alarm);
            }
        }
        try {
            ctx.getSharedPreferences("huaipet_plan_alarms", 0).edit().putString("alarms", alarms.toString()).apply();
        } catch (Exception unused) {
        }
    }

    /**
     * An empty id is ignored. An existing entry gets a fresh firedAt; otherwise a new entry is
     * appended, so each id appears at most once.
     */
    public static final void markReminderFired(Context ctx, String reminderId) {
        JSONArray fired;
        int j;
        int i;
        Intrinsics.checkNotNullParameter(reminderId, "reminderId");
        if (reminderId.length() == 0) {
            return;
        }
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("huaipet_plan_alarms", 0);
            try {
                String stored = prefs.getString("fired_reminders", "[]");
                fired = new JSONArray(stored != null ? stored : "[]");
            } catch (Exception unused) {
                fired = new JSONArray();
            }
            j = fired.length();
            for (i = 0; i < j; i++) {
                JSONObject item = fired.optJSONObject(i);
                if (item != null && Intrinsics.areEqual(item.optString("reminderId"), reminderId)) {
                    item.put("firedAt", System.currentTimeMillis());
                    // commit writes synchronously, unlike the apply used for the alarm list.
                    prefs.edit().putString("fired_reminders", fired.toString()).commit();
                    return;
                }
            }
            fired.put(new org.json.JSONObject().put("reminderId", reminderId).put("firedAt", System.currentTimeMillis()));
            prefs.edit().putString("fired_reminders", fired.toString()).commit();
        } catch (Exception unused2) {
        }
    }

    /**
     * Writes only when some entry matched. Entries that are not objects are dropped only when that
     * write happens.
     */
    public static final void removeFiredReminder(Context ctx, String reminderId) {
        JSONArray fired;
        JSONArray next;
        int j;
        int i;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        if (reminderId.length() == 0) {
            return;
        }
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("huaipet_plan_alarms", 0);
            try {
                String stored = prefs.getString("fired_reminders", "[]");
                fired = new JSONArray(stored != null ? stored : "[]");
            } catch (Exception unused) {
                fired = new JSONArray();
            }
            next = new JSONArray();
            j = fired.length();
            boolean changed = false;
            for (i = 0; i < j; i++) {
                JSONObject item = fired.optJSONObject(i);
                if (item != null) {
                    if (Intrinsics.areEqual(item.optString("reminderId"), reminderId)) {
                        changed = true;
                    } else {
                        next.put(item);
                    }
                }
            }
            if (changed) {
                prefs.edit().putString("fired_reminders", next.toString()).apply();
            }
        } catch (Exception unused2) {
        }
    }

    /**
     * Returns ids in stored order, skipping entries without a non-empty reminderId; it gives an
     * empty list on any failure.
     */
    public static final ArrayList<String> getFiredReminderIds(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        ArrayList<String> ids = new ArrayList<>();
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("huaipet_plan_alarms", 0);
            JSONArray fired;
            try {
                String stored = prefs.getString("fired_reminders", "[]");
                fired = new JSONArray(stored != null ? stored : "[]");
            } catch (Exception unused) {
                fired = new JSONArray();
            }
            int j = fired.length();
            for (int i = 0; i < j; i++) {
                JSONObject item = fired.optJSONObject(i);
                if (item != null) {
                    String id = item.optString("reminderId");
                    if (id != null && id.length() > 0) {
                        ids.add(id);
                    }
                }
            }
        } catch (Exception unused2) {
        }
        return ids;
    }

    /**
     * An empty set returns without touching storage. Otherwise the list is always rewritten,
     * dropping the given ids and any empty strings.
     */
    public static final void removePendingDone(Context ctx, HashSet<String> reminderIds) {
        JSONArray pending;
        JSONArray next;
        int j;
        String id;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        if (reminderIds.isEmpty()) {
            return;
        }
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("huaipet_plan_alarms", 0);
            try {
                String stored = prefs.getString("pending_done", "[]");
                pending = new JSONArray(stored != null ? stored : "[]");
            } catch (Exception unused) {
                pending = new JSONArray();
            }
            next = new JSONArray();
            j = pending.length();
            for (int i = 0; i < j; i++) {
                // optString yields an empty string rather than null for missing or non-string
                // entries, so the null check holds.
                id = pending.optString(i);
                Intrinsics.checkNotNull(id);
                if (id.length() > 0 && !reminderIds.contains(id)) {
                    next.put(id);
                }
            }
            prefs.edit().putString("pending_done", next.toString()).commit();
        } catch (Exception unused2) {
        }
    }

    /**
     * Returns the stored pending ids, skipping empty ones; it gives an empty list on error.
     */
    public static final ArrayList<String> getPendingDone(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        ArrayList<String> ids = new ArrayList<>();
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("huaipet_plan_alarms", 0);
            JSONArray pending;
            try {
                String stored = prefs.getString("pending_done", "[]");
                pending = new JSONArray(stored != null ? stored : "[]");
            } catch (Exception unused) {
                pending = new JSONArray();
            }
            int j = pending.length();
            for (int i = 0; i < j; i++) {
                String id = pending.optString(i);
                Intrinsics.checkNotNull(id);
                if (id.length() > 0) {
                    ids.add(id);
                }
            }
        } catch (Exception unused2) {
        }
        return ids;
    }

    /**
     * Returns the first match from a fresh parse; changing it does not update storage.
     */
    public static final JSONObject findAlarm(Context ctx, String reminderId) {
        Intrinsics.checkNotNullParameter(reminderId, "reminderId");
        JSONArray alarms = loadAlarms(ctx);
        int j = alarms.length();
        for (int i = 0; i < j; i++) {
            JSONObject alarm = alarms.optJSONObject(i);
            if (alarm != null && Intrinsics.areEqual(alarm.optString("reminderId"), reminderId)) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Removes only non-repeating alarms whose time has passed: triggerAt 1000 with now 2000 is
     * removed. A missing triggerAt defaults to Long.MAX_VALUE, so that alarm is never treated as
     * expired.
     */
    public static final void removeExpiredOneShot(Context ctx, String reminderId) {
        Intrinsics.checkNotNullParameter(reminderId, "reminderId");
        long nowMs = System.currentTimeMillis();
        JSONObject alarm = findAlarm(ctx, reminderId);
        if (alarm != null && !alarm.optBoolean("repeatDaily", false) && alarm.optLong("triggerAt", Long.MAX_VALUE) <= nowMs) {
            removeAlarm(ctx, reminderId);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked. Declaring a RuntimeException return lets callers write
        // throw sneakyThrow(e), though the method never returns.
        throw (T) thrown;
    }
}
