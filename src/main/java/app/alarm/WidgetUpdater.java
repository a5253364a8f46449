/*
 * Builds widget content filled with fixed sample data. updateProvider finds the kind that belongs
 * to a provider class, takes that kind's dp size from sizeForKind, and passes the built
 * RemoteViews to u0_2.b together with the provider's component. WidgetPreviewTask calls
 * buildRemoteViews directly. buildRemoteViews assembles a complete schema-1 snapshot dated from
 * the current clock, with the stored pet skin id as its only real value, and renders it with
 * HomeWidgetRenderer.buildWidgetViews. executor is a shared single background thread that preview
 * work is queued on.
 */
package app.alarm;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.view.u0_2;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.syvato.zhichao.R;
import kotlin.collections.CollectionsKt;

public abstract class WidgetUpdater {
    /**
     * There is one worker thread, so tasks submitted here run one after another in submission
     * order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Preview size in dp (width, height) for each widget kind.
    public static Pair<Integer, Integer> sizeForKind(String kind) {
        // Kinds with no case here, including today, fall through to the 320×160 default.
        return switch (kind) {
            case "weather" -> new Pair(160, 160);
            case "calendar" -> new Pair(320, 320);
            case "pet" -> new Pair(160, 160);
            case "agenda" -> new Pair(320, 240);
            case "bookkeeping" -> new Pair(320, 100);
            case "study" -> new Pair(160, 160);
            default -> new Pair(320, 160);
        };
    }

    /**
     * Reads the stored snapshot's pet section and lets HomeWidgetRenderer.readSkinId pick the skin
     * id. It passes null when no snapshot is stored or the snapshot has no pet object.
     */
    public static String petSkinId(Context context) {
        ExecutorService executorService = HomeWidgetRenderer.executor;
        JSONObject json = HomeWidgetRegistry.loadSnapshot(context);
        return HomeWidgetRenderer.readSkinId(json == null ? null : json.optJSONObject("pet"));
    }

    public static void updateProvider(Context context, Class providerClass) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Widget previews are only published on API 35 and above.
        if (Build.VERSION.SDK_INT < 35) {
            return;
        }
        // Reverse lookup through providerForKind: the first kind whose provider equals
        // providerClass wins, and an unlisted class returns without any work.
        Iterable kinds = CollectionsKt.listOf(new String[]{"today", "weather", "pet", "agenda", "study", "bookkeeping", "calendar"});
        Iterator iterator = kinds.iterator();
        Object match = null;

        while (iterator.hasNext()) {
            Object it = iterator.next();
            String candidate = (String) it;
            if (Intrinsics.areEqual(HomeWidgetRegistry.providerForKind(candidate), providerClass)) {
                match = it;
                break;
            }
        }

        if (match == null) {
            return;
        }
        String kind = (String) match;
        Pair size = sizeForKind(kind);
        // Exceptions from building the views or from the call are swallowed, so a failure never
        // reaches the caller.
        try {
            u0_2.b(
                    AppWidgetManager.getInstance(context),
                    new ComponentName(context, providerClass),
                    buildRemoteViews(
                            context,
                            kind,
                            ((Number) size.getFirst()).intValue(),
                            ((Number) size.getSecond()).intValue()
                    )
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * Throws IllegalArgumentException for any kind providerForKind does not know. width and height
     * are in dp and reach the renderer as the widget's minimum-size options.
     */
    public static RemoteViews buildRemoteViews(
            Context context,
            String kind,
            int width,
            int height
    ) throws JSONException {
        Intrinsics.checkNotNullParameter(context, "context");
        Class providerClass = HomeWidgetRegistry.providerForKind(kind);
        if (providerClass == null) {
            throw new IllegalArgumentException("Unknown widget kind");
        } else {
            ExecutorService executorService = HomeWidgetRenderer.executor;
            // Only the pet skin comes from stored data, so the rendered pet wears the user's
            // current outfit; everything else is sample content.
            String skinId = petSkinId(context);
            long now = System.currentTimeMillis();
            // Formatted with Locale.ROOT in the default time zone as yyyy-MM-dd. Taking its first
            // 7 characters gives the yyyy-MM month key, the same shape saveSnapshot accepts.
            String dayKey = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date(now));
            Intrinsics.checkNotNull(dayKey);
            String monthKey = StringsKt.take(dayKey, 7);
            JSONObject snapshot = new JSONObject();
            snapshot.put("schemaVersion", 1);
            snapshot.put("updatedAt", now);
            snapshot.put("dayKey", dayKey);
            snapshot.put("plansDayKey", dayKey);
            snapshot.put("scheduleDayKey", dayKey);
            snapshot.put("studyDayKey", dayKey);
            snapshot.put("todayLabel", "\u4eca\u5929 \u00b7 \u4ece\u5bb9\u5f00\u59cb");
            snapshot.put("agendaMode", "all");
            snapshot.put(
                    "plans",
                    new JSONArray()
                            .put(new JSONObject().put("title", "\u5b8c\u6210\u4e00\u7ec4\u7ec3\u4e60").put("timeLabel", "09:00")
                                    .put("sortAt", 1)
                                    .put("important", true))
            );
            snapshot.put(
                    "schedule",
                    new JSONArray()
                            .put(
                                    new JSONObject().put("title", "\u57fa\u7840\u62a4\u7406\u8bfe")
                                            .put("timeLabel", "10:00\u201311:30")
                                            .put("kindLabel", "\u8bfe\u7a0b")
                                            .put("kind", "course")
                                            .put("sortAt", 2)
                            )
            );
            // The upcoming item starts 3,600,000 ms (one hour) after now and ends 7,200,000 ms
            // (two hours) after, so it always lies ahead of updatedAt.
            snapshot.put(
                    "upcomingSchedule",
                    new JSONArray()
                            .put(
                                    new JSONObject().put("title", "\u81ea\u4e3b\u590d\u4e60")
                                            .put("dayLabel", "\u4eca\u5929")
                                            .put("timeLabel", "\u7a0d\u540e")
                                            .put("kind", "custom")
                                            .put("sortAt", now + 3_600_000L)
                                            .put("endAt", now + 7_200_000L)
                            )
            );
            JSONObject weather = new JSONObject();
            weather.put("city", "\u793a\u4f8b\u57ce\u5e02");
            weather.put("condition", "cloudy");
            weather.put("conditionText", "\u591a\u4e91");
            weather.put("temperatureLabel", "26\u00b0");
            weather.put("highLowLabel", "22\u00b0 / 28\u00b0");
            weather.put("observedAt", now);
            // An expiry one hour ahead and stale set to false make the sample weather current at
            // the moment it is built.
            weather.put("expiresAt", now + 3_600_000L);
            weather.put("stale", false);
            weather.put("forecastGeneratedAt", now);
            weather.put("forecastExpiresAt", now + 3_600_000L);
            weather.put("forecastStale", false);
            weather.put("careTitle", "\u6735\u6735\u63d0\u9192 \u00b7 \u8212\u670d\u51fa\u53d1");
            weather.put("careMessage", "\u5e26\u4e0a\u6c34\u676f\uff0c\u5fd9\u788c\u4e2d\u4e5f\u7ed9\u81ea\u5df1\u4e00\u70b9\u4f11\u606f\u3002");
            JSONArray hourly = new JSONArray();
            // Four hourly entries at 9, 12, 15 and 18, each labelled with the hour number plus a
            // fixed suffix.
            for (Iterator hourlyIterator = ((List) CollectionsKt.listOf(new Integer[]{9, 12, 15, 18})).iterator(); hourlyIterator.hasNext(); ) {
                int hour = ((Number) hourlyIterator.next()).intValue();
                hourly.put(
                        new JSONObject().put("timeLabel", hour + "\u65f6")
                                .put("condition", "cloudy")
                                .put("temperatureLabel", "26\u00b0")
                );
            }

            weather.put("hourly", hourly);
            JSONArray daily = new JSONArray();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);

            // Seven days starting today. Index 0 and index 1 get fixed labels and the rest show
            // month/day, with +1 because Calendar.MONTH counts from 0.
            for (int index = 0; index < 7; index++) {
                JSONObject entry = new JSONObject()
                        .put("date", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime()))
                        .put(
                                "dayLabel",
                                index == 0
                                        ? "\u4eca\u5929"
                                        : index == 1
                                        ? "\u660e\u5929"
                                        : calendar.get(Calendar.MONTH) + 1 + "/" + calendar.get(Calendar.DAY_OF_MONTH)
                        )
                        .put("condition", "cloudy")
                        .put("conditionText", "\u591a\u4e91")
                        .put("temperatureLabel", "22\u00b0/28\u00b0");
                daily.put(entry);
                // Advancing after the entry is built keeps index 0 on today; add rolls over month
                // and year ends.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            weather.put("daily", daily);
            snapshot.put("weather", weather);
            JSONObject pet = new JSONObject();
            pet.put("name", "\u6735\u6735");
            // With no stored skin the key is left out rather than set to null.
            if (skinId != null) {
                pet.put("skinId", skinId);
            }

            pet.put("levelLabel", "Lv.8");
            pet.put("statusLabel", "\u51c6\u5907\u597d\u966a\u4f60\u4e86");
            pet.put("careLabel", "\u4ece\u4e00\u4ef6\u5c0f\u4e8b\u5f00\u59cb\uff0c\u6162\u6162\u6765\u4e5f\u5f88\u597d\u3002");
            pet.put("moodLabel", "\u5f00\u5fc3");
            pet.put("staminaLabel", "80/100");
            pet.put("satietyLabel", "75%");
            pet.put("spiritLabel", "90%");
            pet.put("affectionLabel", "32");
            snapshot.put("pet", pet);
            JSONObject study = new JSONObject();
            study.put("questionsToday", 12);
            study.put("accuracyLabel", "85%");
            study.put("streakDays", 7);
            study.put("reviewDueItems", 3);
            study.put("countdownLabel", "\u8ddd\u79bb\u5b66\u4e60\u76ee\u6807 30 \u5929");
            study.put("goalLabel", "\u5b8c\u6210\u672c\u5468\u590d\u4e60");
            study.put("nextActionLabel", "\u56de\u987e\u6700\u8fd1\u7684\u9519\u9898");
            study.put("totalQuestions", 80);
            study.put("wrongQuestions", 12);
            study.put("errorRateLabel", "15%");
            snapshot.put("study", study);
            snapshot.put(
                    "bookkeeping",
                    new JSONObject().put("monthLabel", "\u672c\u6708\u8d26\u672c")
                            .put("showAmounts", false)
                            .put("transactionCount", 8)
            );
            JSONObject calendarData = new JSONObject()
                    .put("monthKey", monthKey);
            // Every sample day lies in 1 to 25, so each fits any month and passes the 1 to 31
            // range that saveSnapshot enforces.
            Integer[] markedDayValues = new Integer[]{3, 8, 12, 18, 25};
            List markedDays = CollectionsKt.listOf(markedDayValues);
                snapshot.put(
                        "calendar",
                        calendarData
                        .put("markedDays", new JSONArray((markedDays)))
                        .put("updatedAt", now)
                );
                ExecutorService executorService2 = HomeWidgetRenderer.executor;
            Bundle options = new Bundle();
            // These are AppWidgetManager's standard minimum width and height option keys, filled
            // with dp values as if a launcher had reported them.
            options.putInt("appWidgetMinWidth", width);
            options.putInt("appWidgetMinHeight", height);
                RemoteViews remoteViews = HomeWidgetRenderer.buildWidgetViews(
                        context,
                        providerClass,
                        snapshot,
                        options
                );

                // Replaces the updated-time text with a fixed sample label, so no real timestamp
                // appears in the preview.
                remoteViews.setTextViewText(R.id.widget_updated, "\u793a\u4f8b");
            return remoteViews;
        }
    }
}
