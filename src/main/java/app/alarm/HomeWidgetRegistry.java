/*
 * Maps widget kind strings to home-screen AppWidgetProvider classes, keeps the JSON display
 * snapshot the widgets are drawn from, and asks AppWidgetManager which providers have placed
 * widgets. saveSnapshot checks incoming JSON (the schema version and the calendar section). It can
 * deep-merge that JSON over the stored snapshot through mergeInto, stamps update times for some
 * sections and commits the result to shared preferences, where loadSnapshot reads it back.
 * refreshAllWidgets then redraws every placed widget through HomeWidgetRenderer. The kind list,
 * the providerForKind switch and providerClasses all have to change together when a widget kind is
 * added.
 */
package app.alarm;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.syvato.zhichao.AgendaHomeWidgetProvider;
import com.syvato.zhichao.BookkeepingHomeWidgetProvider;
import com.syvato.zhichao.CalendarHomeWidgetProvider;
import com.syvato.zhichao.PetHomeWidgetProvider;
import com.syvato.zhichao.StudyHomeWidgetProvider;
import com.syvato.zhichao.TodayHomeWidgetProvider;
import com.syvato.zhichao.WeatherHomeWidgetProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public abstract class HomeWidgetRegistry {
    /**
     * Holds the same seven classes providerForKind returns; this order is the order in which
     * hasAnyWidgets and refreshAllWidgets visit providers.
     */
    public static final List providerClasses = CollectionsKt.listOf(new Class[]{
                    TodayHomeWidgetProvider.class,
                    WeatherHomeWidgetProvider.class,
                    PetHomeWidgetProvider.class,
                    AgendaHomeWidgetProvider.class,
                    StudyHomeWidgetProvider.class,
                    BookkeepingHomeWidgetProvider.class,
                    CalendarHomeWidgetProvider.class
            });

    /**
     * Returns the kinds whose provider has at least one placed widget, in the fixed order of the
     * list below. With no widgets placed it returns an empty list, never null.
     */
    public static ArrayList kindsWithWidgets(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Iterable kinds = CollectionsKt.listOf(new String[]{"today", "weather", "pet", "agenda", "study", "bookkeeping", "calendar"});
        ArrayList result = new ArrayList();
        Iterator iterator = kinds.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            String it = (String) element;
            // A kind that providerForKind does not know gives null and is skipped.
            Class providerClass = providerForKind(it);
            if (providerClass != null) {
                ComponentName component = new ComponentName(context, providerClass);
                int[] ids = manager.getAppWidgetIds(component);
                Intrinsics.checkNotNullExpressionValue(ids, "getAppWidgetIds(...)");
                // An empty id array means the launcher holds no instance of this provider.
                if (!(ids.length == 0)) {
                    result.add(element);
                }
            }
        }

        return result;
    }

    /**
     * Stops at the first provider that has any widget id. The empty-collection branch and the loop
     * both give false when providerClasses is empty.
     */
    public static boolean hasAnyWidgets(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Iterable providers = (Iterable) HomeWidgetRegistry.providerClasses;
        if (providers instanceof Collection && ((Collection) providers).isEmpty()) {
            return false;
        } else {
            Iterator iterator = providers.iterator();

            while (iterator.hasNext()) {
                Class providerClass = (Class) iterator.next();
                ComponentName component = new ComponentName(context, providerClass);
                int[] ids = manager.getAppWidgetIds(component);
                Intrinsics.checkNotNullExpressionValue(ids, "getAppWidgetIds(...)");
                if (!(ids.length == 0)) {
                    return true;
                }
            }

            return false;
        }
    }

    // Deep-merges source into target; the calendar section is always replaced as a whole.
    public static void mergeInto(JSONObject target, JSONObject source) throws JSONException {
        // Source keys win. When both sides hold an object under a key, the objects are merged
        // recursively in place. Arrays, primitives, and objects with no matching object in target
        // overwrite the target entry. Example: target {a:{x:1,y:2}} and source {a:{y:3}} give
        // {a:{x:1,y:3}}.
        Iterator keys = source.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = source.get(key);
            JSONObject existing = target.optJSONObject(key);
            // This check runs again at every recursion level, so a key named calendar at any depth
            // is overwritten, not merged.
            if (Intrinsics.areEqual(key, "calendar")) {
                target.put(key, value);
            } else {
                if (value instanceof JSONObject && existing != null) {
                    mergeInto(existing, (JSONObject) value);
                } else {
                    target.put(key, value);
                }
            }
        }
    }

    /**
     * Returns null for any string outside the seven known kinds, and callers treat null as an
     * unknown kind.
     */
    public static Class providerForKind(String kind) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        switch (kind) {
            case "weather":
                return WeatherHomeWidgetProvider.class;
            case "calendar":
                return CalendarHomeWidgetProvider.class;
            case "pet":
                return PetHomeWidgetProvider.class;
            case "agenda":
                return AgendaHomeWidgetProvider.class;
            case "bookkeeping":
                return BookkeepingHomeWidgetProvider.class;
            case "study":
                return StudyHomeWidgetProvider.class;
            case "today":
                return TodayHomeWidgetProvider.class;
            default:
                return null;
        }
    }

    /**
     * Returns false and writes nothing when schemaVersion is not 1 (a missing one counts as 1) or
     * when a calendar section fails validation. Malformed JSON throws JSONException from the
     * constructor. Otherwise it returns whether the preferences commit succeeded.
     */
    public static boolean saveSnapshot(Context context, String snapshotJson, boolean merge) throws JSONException {
        Intrinsics.checkNotNullParameter(context, "context");
        JSONObject json = new JSONObject(snapshotJson);
        if (json.optInt("schemaVersion", 1) != 1) {
            return false;
        } else {
            // With merge true the stored snapshot is the base, so sections missing from the input
            // are kept. With merge false, or when nothing valid is stored, the input becomes the
            // whole snapshot.
            JSONObject display = merge ? HomeWidgetRegistry.loadSnapshot(context) : null;
            if (display == null) {
                display = new JSONObject();
            }

            if (json.has("calendar")) {
                JSONObject calendar = json.optJSONObject("calendar");
                // A calendar key that holds null or a non-object rejects the whole save.
                if (calendar == null) {
                    return false;
                }

                // optString gives an empty string when monthKey is missing, and the month pattern
                // then rejects it.
                String monthKey = calendar.optString("monthKey");
                JSONArray indexPattern = calendar.optJSONArray("markedDays");
                if (indexPattern == null) {
                    return false;
                }
                // monthKey must be four digits, a hyphen and a month from 01 to 12, so 00 and 13
                // fail. The calendar may hold at most 31 marked days and needs a positive
                // updatedAt.
                Pattern monthPattern = Pattern.compile("^[0-9]{4}-(0[1-9]|1[0-2])$");
                Intrinsics.checkNotNullExpressionValue(monthPattern, "compile(...)");
                Intrinsics.checkNotNull(monthKey);
                if (!monthPattern.matcher(monthKey).matches() || indexPattern.length() > 31 || calendar.optLong("updatedAt", 0L) <= 0L) {
                    return false;
                }

                // Every marked day has to be a whole number from 1 to 31.
                for (int i = 0; i < indexPattern.length(); i++) {
                    Object value = indexPattern.opt(i);
                    Number number;

                    if (value instanceof Number) {
                        number = (Number) value;
                    } else {
                        number = null;
                    }

                    if (number == null) {
                        return false;
                    }

                    // Rejects fractions: 3.5 has doubleValue 3.5 but intValue 3.
                    if (number.doubleValue() != number.intValue()) {
                        return false;
                    }

                    int day = number.intValue();
                    // Only 1 to 31 inclusive passes, so 0 and 32 both fail.
                    if (1 > day || day >= 32) {
                        return false;
                    }
                }

                // Rebuilds the calendar from the three checked fields only, so any extra keys in
                // the input calendar are dropped before the merge replaces the stored calendar.
                json.put("calendar", new JSONObject().put("monthKey", monthKey).put("markedDays", indexPattern).put("updatedAt", calendar.optLong("updatedAt")));
            }

            HomeWidgetRegistry.mergeInto(display, json);
            // sectionUpdatedAt carries over through the merged display object. Only the five
            // listed sections stamp the current time, and only when they are present and non-null
            // in this input; calendar and weather are never stamped.
            JSONObject sectionUpdatedAt = display.optJSONObject("sectionUpdatedAt");
            if (sectionUpdatedAt == null) {
                sectionUpdatedAt = new JSONObject();
            }

            Iterator sections = ((List) CollectionsKt.listOf(new String[]{"plans", "schedule", "study", "bookkeeping", "pet"})).iterator();

            while (sections.hasNext()) {
                String key = (String) sections.next();
                if (json.has(key) && !json.isNull(key)) {
                    sectionUpdatedAt.put(key, System.currentTimeMillis());
                }
            }

            display.put("sectionUpdatedAt", sectionUpdatedAt);
            // Forced to 1 after the merge, whatever the stored snapshot held.
            display.put("schemaVersion", 1);
            // commit writes synchronously and returns whether the write succeeded; mode 0 is
            // MODE_PRIVATE.
            return context.getSharedPreferences("zhichao_home_widgets", 0).edit().putString("display_snapshot_v1", display.toString()).commit();
        }
    }

    /**
     * Returns null when nothing is stored or the stored string is not valid JSON, so callers must
     * handle a missing snapshot.
     */
    public static JSONObject loadSnapshot(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String raw = context.getSharedPreferences("zhichao_home_widgets", 0).getString("display_snapshot_v1", null);
        if (raw != null) {
            try {
                return new JSONObject(raw);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Hands every placed widget id of every provider to HomeWidgetRenderer.updateWidget, and does
     * nothing when no widgets are placed. saveSnapshot does not call this, so a redraw after a
     * save has to be requested separately.
     */
    public static void refreshAllWidgets(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Iterator providers = HomeWidgetRegistry.providerClasses.iterator();

        while (providers.hasNext()) {
            Class providerClass = (Class) providers.next();
            ComponentName component = new ComponentName(context, providerClass);
            int[] ids = manager.getAppWidgetIds(component);
            Intrinsics.checkNotNull(ids);
            int[] widgetIds = ids;
            int count = ids.length;

            for (int i = 0; i < count; i++) {
                int id = widgetIds[i];
                HomeWidgetRenderer.updateWidget(context, manager, providerClass, id);
            }
        }
    }
}
