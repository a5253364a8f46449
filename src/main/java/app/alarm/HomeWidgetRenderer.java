/*
 * Turns a JSON snapshot of app data into RemoteViews for seven home-screen widget kinds: today,
 * weather, pet, agenda, study, bookkeeping and calendar. updateWidget is the entry point: it loads
 * the snapshot, renders one layout per host-reported size (or a portrait/landscape pair through
 * buildProviderViews), and falls back to buildFallbackViews if anything throws. buildWidgetViews
 * dispatches on the provider class, and each builder derives size thresholds from the dp width and
 * height it is handed plus the font scale. Small helpers normalize labels, check whether a
 * section's day key is today, format sync ages and build deep-link PendingIntents. Pet avatar
 * bitmaps are shared across calls through a small synchronized LRU cache.
 */
package app.alarm;

import dimension.Size;
import freshness.CacheFreshness;
import app.render.RenderQueue;
import sizing.SizeVariants;


import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.syvato.zhichao.AgendaHomeWidgetProvider;
import com.syvato.zhichao.BookkeepingHomeWidgetProvider;
import com.syvato.zhichao.CalendarHomeWidgetProvider;
import com.syvato.zhichao.MainActivity;
import com.syvato.zhichao.PetHomeWidgetProvider;
import com.syvato.zhichao.StudyHomeWidgetProvider;
import com.syvato.zhichao.TodayHomeWidgetProvider;
import com.syvato.zhichao.WeatherHomeWidgetProvider;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;
import kotlin.text.Regex;
import kotlin.text.MatchResult;
import com.syvato.zhichao.R;
import kotlin.Triple;

/**
 * Every member is static, so the class is only a holder of rendering helpers and is never
 * instantiated here.
 */
public abstract class HomeWidgetRenderer {

    /**
     * A single worker thread, so any tasks handed to it run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Shared queue that logWidgetSize submits size diagnostics to; one instance serves every
     * widget and provider.
     */
    public static final RenderQueue renderQueue = new RenderQueue(new expo.modules.dodospeech.DodoFunctionDispatch(22));

    /**
     * Returns the trimmed, lower-cased skin id only when skinDrawableRes maps it to a drawable, so
     * callers can treat null as "no known skin" and never see an id with no artwork. A null pet
     * object also yields null.
     */
    public static String readSkinId(JSONObject json) {
        if (json == null) return null;
        String skinId = json.optString("skinId");
        if (skinId == null) return null;
        String normalized = StringsKt.trim(skinId).toString().toLowerCase(Locale.ROOT);
        return skinDrawableRes(normalized) == 0 ? null : normalized;
    }

    /**
     * Normalizes again (trim plus lower-case), so raw ids such as " Sprout " still resolve.
     * Unknown ids return 0, which applyPetAvatar and the pet widget treat as "no drawable" and
     * hide or replace with the default sprout skin.
     */
    public static int skinDrawableRes(String skinId) {
        String id = StringsKt.trim(skinId).toString().toLowerCase(Locale.ROOT);
        switch (id) {
            case "snow-reader": return R.drawable.pet_skin_snow_reader;
            case "bamboo-scribe": return R.drawable.pet_skin_bamboo_scribe;
            case "verdant-lexicon": return R.drawable.pet_skin_verdant_lexicon;
            case "education-elementary": return R.drawable.pet_skin_education_elementary;
            case "homecoming-starlight": return R.drawable.pet_skin_homecoming_starlight;
            case "guardian": return R.drawable.pet_skin_guardian;
            case "together-tide": return R.drawable.pet_skin_together_tide;
            case "support-everlight": return R.drawable.pet_skin_support_everlight;
            case "cloud-researcher": return R.drawable.pet_skin_cloud_researcher;
            case "dawn-companion": return R.drawable.pet_skin_dawn_companion;
            case "sprout": return R.drawable.pet_skin_sprout;
            case "autumn-runner": return R.drawable.pet_skin_autumn_runner;
            case "starlit-dialogue": return R.drawable.pet_skin_starlit_dialogue;
            case "time-scribe": return R.drawable.pet_skin_time_scribe;
            case "peach-cafe": return R.drawable.pet_skin_peach_cafe;
            case "support-sprout-glow": return R.drawable.pet_skin_support_sprout_glow;
            case "education-doctor": return R.drawable.pet_skin_education_doctor;
            case "azure-study": return R.drawable.pet_skin_azure_study;
            case "blossom-whisper": return R.drawable.pet_skin_blossom_whisper;
            case "knowledge-star-crown": return R.drawable.pet_skin_knowledge_star_crown;
            case "education-master": return R.drawable.pet_skin_education_master;
            case "education-middle": return R.drawable.pet_skin_education_middle;
            case "tide-scholar": return R.drawable.pet_skin_tide_scholar;
            case "support-star-tide": return R.drawable.pet_skin_support_star_tide;
            case "healer-lantern": return R.drawable.pet_skin_healer_lantern;
            case "everlight-court": return R.drawable.pet_skin_everlight_court;
            case "support-tide-bloom": return R.drawable.pet_skin_support_tide_bloom;
            case "education-preschool": return R.drawable.pet_skin_education_preschool;
            case "education-kindergarten": return R.drawable.pet_skin_education_kindergarten;
            case "night-focus": return R.drawable.pet_skin_night_focus;
            case "medical-english-graduate": return R.drawable.pet_skin_medical_english_graduate;
            case "education-college": return R.drawable.pet_skin_education_college;
            case "dawn-scholar": return R.drawable.pet_skin_dawn_scholar;
            case "education-high": return R.drawable.pet_skin_education_high;
            case "gilded-ledger": return R.drawable.pet_skin_gilded_ledger;
            default: return 0;
        }
    }

    /**
     * Known English mood keys map to fixed localized labels; any other value is shown trimmed as
     * given, and a blank value becomes the default calm label.
     */
    public static String moodText(String mood) {
        String normalized = StringsKt.trim(mood).toString().toLowerCase(Locale.ROOT);
        switch (normalized) {
            case "happy": return "开心";
            case "excited": return "兴奋";
            case "tired": return "累了";
            case "hungry": return "饿了";
            case "sad": return "低落";
            case "sleepy": return "困了";
            case "calm": return "安静";
            case "curious": return "好奇";
        }
        String fallback = StringsKt.trim(mood).toString();
        return StringsKt.isBlank(fallback) ? "平静" : fallback;
    }

    /**
     * Diagnostics only: it returns at once unless debug logging is enabled for its tag, so normal
     * renders pay nothing beyond that check.
     */
    public static void logWidgetSize(
        Context context,
        String event,
        Class<?> providerClass,
        int widgetId,
        Bundle options) {
        if (!Log.isLoggable("ZhichaoWidgetSize", Log.DEBUG)) return;
        final int action;
        // Each event name gets a small numeric code for the metadata record; an unrecognized event
        // name drops the log entirely.
        switch (event) {
            case "options-callback":
                action = 1;
                break;
            case "manager-read":
                action = 2;
                break;
            case "render-variant":
                action = 3;
                break;
            case "render-legacy":
                action = 4;
                break;
            default:
                return;
        }
        // Providers are encoded 1 to 7 in the same order used elsewhere; any other class gets 0
        // and is not logged.
        int providerKind = providerClass.equals(TodayHomeWidgetProvider.class) ? 1
            : providerClass.equals(WeatherHomeWidgetProvider.class) ? 2
            : providerClass.equals(PetHomeWidgetProvider.class) ? 3
            : providerClass.equals(AgendaHomeWidgetProvider.class) ? 4
            : providerClass.equals(StudyHomeWidgetProvider.class) ? 5
            : providerClass.equals(BookkeepingHomeWidgetProvider.class) ? 6
            : providerClass.equals(CalendarHomeWidgetProvider.class) ? 7
            : 0;
        if (providerKind == 0) return;
        // Any failure while reading options or submitting is swallowed, so logging can never break
        // a widget update.
        try {
            List<SizeF> candidateSizes = null;
            // The per-size list exists only on Android 12 and later; it is capped at the first 8
            // entries, the same cap updateWidget uses when rendering variants.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ArrayList<SizeF> sizes = options.getParcelableArrayList("appWidgetSizes");
                if (sizes != null) {
                    candidateSizes = new ArrayList<>(sizes.subList(0, Math.min(8, sizes.size())));
                }
            }
            // Missing option keys read as -1, so the record shows that the host gave no value
            // rather than a zero size.
            int minWidth = options.getInt("appWidgetMinWidth", -1);
            int minHeight = options.getInt("appWidgetMinHeight", -1);
            int maxWidth = options.getInt("appWidgetMaxWidth", -1);
            int maxHeight = options.getInt("appWidgetMaxHeight", -1);
            int density = context.getResources().getConfiguration().densityDpi;
            int orientation = context.getResources().getConfiguration().orientation;
            List<Dimensions> candidates;
            if (candidateSizes != null) {
                candidates = new ArrayList<>(candidateSizes.size());
                for (SizeF size : candidateSizes) {
                    candidates.add(new Dimensions(size.getWidth(), size.getHeight()));
                }
            } else {
                // Without a size list, the record carries an empty candidate list instead of null.
                candidates = Collections.emptyList();
            }
            Metadata metadata = new Metadata(
                action,
                providerKind,
                widgetId,
                minWidth,
                minHeight,
                maxWidth,
                maxHeight,
                density,
                orientation,
                candidates);
            Context app = context.getApplicationContext();
            renderQueue.submit(
                metadata,
                new expo.modules.location.taskConsumers.DiagnosticsFile(app, 1),
                new expo.modules.dodospeech.DodoFunctionDispatch(23));
        } catch (Exception ignored) {
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1, and DAY_OF_WEEK runs 1 (Sunday) to 7, hence the
     * -1 index into a Sunday-first array. For example, a Wednesday in March gives month 3 and
     * weekdays[3].
     */
    public static String chineseDateLabel() {
        Calendar calendar = Calendar.getInstance();
        String[] weekdays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return (calendar.get(Calendar.MONTH) + 1)
            + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
            + weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Compares the section's stored day key with the device's local date. A null prefix reads
     * "dayKey"; prefix "plans" reads "plansDayKey" and falls back to the shared "dayKey" when the
     * section key is absent, so a snapshot from yesterday makes the section count as not ready.
     */
    public static boolean isDayKeyToday(String prefix, JSONObject json) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(System.currentTimeMillis());
        String key = prefix == null ? "dayKey" : prefix + "DayKey";
        String dayKey = json.optString(key, json.optString("dayKey"));
        return Objects.equals(dayKey, today);
    }

    /**
     * Opens MainActivity with a custom-scheme quick link whose path is the route, e.g. "weather"
     * or "schedule?date=2024-01-05" style values built by callers. FLAG_IMMUTABLE is required on
     * Android 12 and later; the request code keeps each widget button's PendingIntent distinct.
     */
    public static PendingIntent buildPendingIntent(int requestCode, Context context, String route) {
        Uri uri = Uri.parse("exp+huaipet-mobile://quick/" + route);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri, context, MainActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * Missing or non-positive timestamps mean the data never synced. Ages use whole minutes,
     * clamped at 0 so a timestamp slightly in the future reads as just synced; e.g. 90 minutes ago
     * gives 90/60 = 1 hour, and anything from 24 hours on gets the "a while ago" label.
     */
    public static String formatUpdatedAt(JSONObject json) {
        long updatedAt = json.optLong("updatedAt", 0);
        if (updatedAt <= 0) return "打开知潮同步";
        long diffMinutes = Math.max(0, (System.currentTimeMillis() - updatedAt) / 60000);
        if (diffMinutes < 1) return "刚刚同步";
        if (diffMinutes < 60) return diffMinutes + "分钟前";
        if (diffMinutes < 24 * 60) return (diffMinutes / 60) + "小时前";
        return "上次同步较早";
    }

    /**
     * Unknown or empty condition codes fall through to a neutral placeholder glyph, which the
     * layouts also use for missing data.
     */
    public static String weatherIcon(String condition) {
        switch (condition) {
            case "clear": return "☀";
            case "rain": return "🌧";
            case "storm": return "⛈";
            case "snow": return "🌨";
            case "fog": return "🌫";
            case "cloudy": return "⛅";
            case "overcast": return "☁";
            case "dust": return "🌪";
        }
        return "◌";
    }

    /**
     * Runs of whitespace (including newlines) collapse to one space before trimming, so multi-line
     * titles stay on one line; the result is cut to 42 characters, and a null or all-whitespace
     * value returns the fallback.
     */
    public static String nonBlankOr(String value, String fallback) {
        String text = value == null ? "" : value;
        String collapsed = Pattern.compile("\\s+").matcher(text).replaceAll(" ");
        String compact = StringsKt.trim(collapsed).toString();
        return compact.length() == 0 ? fallback : StringsKt.take(compact, 42);
    }

    /**
     * Each requested section uses its own time from "sectionUpdatedAt", falling back to the global
     * "updatedAt"; the latest of these is then formatted. For sections plans at 1000 and schedule
     * at 5000 the widget shows the age of 5000. With no sections the time is 0 and the "open to
     * sync" label appears.
     */
    public static String formatSectionUpdated(JSONObject json, String... sections) {
        JSONObject sectionAt = json.optJSONObject("sectionUpdatedAt");
        ArrayList<Long> sectionTimes = new ArrayList<>(sections.length);
        for (String section : sections) {
            long base = json.optLong("updatedAt", 0);
            sectionTimes.add(sectionAt == null ? base : sectionAt.optLong(section, base));
        }
        Long latest = null;
        for (Long sectionTime : sectionTimes) {
            if (latest == null || latest < sectionTime) latest = sectionTime;
        }
        long updatedAt = latest != null ? latest : 0L;
        try {
            // Reuses formatUpdatedAt by wrapping the chosen time in a throwaway JSON object, so
            // both paths share the same age buckets.
            return formatUpdatedAt(new JSONObject().put("updatedAt", updatedAt));
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * LruCache counts entries by default, so this holds at most 4 decoded avatars keyed by
     * drawable and pixel size; it is shared by every widget and guarded by synchronizing on
     * itself.
     */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<>(4);

    /**
     * The avatar view is hidden first when no known skin is present, so a stale image from an
     * earlier render cannot remain visible.
     */
    public static void applyPetAvatar(Context context, RemoteViews views, JSONObject pet, int logicalSizeDp) {
        String skinId = readSkinId(pet);
        int drawable = skinId != null ? skinDrawableRes(skinId) : 0;
        views.setViewVisibility(R.id.pet_avatar, drawable == 0 ? View.GONE : View.VISIBLE);
        if (drawable == 0) return;

        // The dp size is converted to pixels and clamped to 24..160 px; e.g. 36 dp at density 2.75
        // gives 99 px. The key combines drawable and pixel size, so the same skin at 32 dp and 36
        // dp is cached twice.
        int targetPx = Math.max(24, Math.min(160, (int) (logicalSizeDp * context.getResources().getDisplayMetrics().density)));
        String cacheKey = drawable + ":" + targetPx;
        Bitmap bitmap;
        // Lookup, decode and insert happen under one lock so two concurrent renders do not both
        // decode the same resource.
        synchronized (bitmapCache) {
            bitmap = bitmapCache.get(cacheKey);
            if (bitmap == null) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // A bounds-only decode reads the image's width and height without allocating
                // pixels.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), drawable, bounds);
                int sample = 1;
                // Doubles the sample size while the halved image would still cover the target in
                // both dimensions. A 512x512 image with a 99 px target stops at sample 4, decoding
                // a 128x128 bitmap, because a further halving to 64 would undershoot.
                while (bounds.outWidth / (sample * 2) >= targetPx && bounds.outHeight / (sample * 2) >= targetPx) {
                    sample *= 2;
                }
                Resources resources = context.getResources();
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = sample;
                bitmap = BitmapFactory.decodeResource(resources, drawable, decodeOptions);
                if (bitmap != null) {
                    // The sampled bitmap is then scaled down so its longer side equals the target
                    // (128 to 99 in the example); it is never scaled up, and each side keeps at
                    // least 1 px.
                    float scale = Math.min(1f, (float) targetPx / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    if (scale < 1f) {
                        bitmap = Bitmap.createScaledBitmap(
                            bitmap,
                            Math.max(1, (int) (bitmap.getWidth() * scale)),
                            Math.max(1, (int) (bitmap.getHeight() * scale)),
                            true);
                    }
                    // Only successful decodes are cached, so a failed decode is retried on the
                    // next render and the avatar is hidden for this one.
                    bitmapCache.put(cacheKey, bitmap);
                }
            }
        }
        if (bitmap == null) views.setViewVisibility(R.id.pet_avatar, View.GONE);
        else views.setImageViewBitmap(R.id.pet_avatar, bitmap);
    }

    /**
     * Every failure, including errors thrown by the builders, ends in the catch block, which tries
     * to show the fallback layout so the widget is never left blank or stuck on the host's error
     * view.
     */
    public static void updateWidget(Context context, AppWidgetManager manager, Class<?> providerClass, int widgetId) {
        try {
            Bundle options = manager.getAppWidgetOptions(widgetId);
            logWidgetSize(context, "manager-read", providerClass, widgetId, options);
            // A missing snapshot becomes an empty object, so every builder renders its "waiting
            // for sync" texts instead of failing.
            JSONObject snapshot = HomeWidgetRegistry.loadSnapshot(context);
            JSONObject json = snapshot == null ? new JSONObject() : snapshot;
            // On Android 12 and later, the host may report the exact sizes it can show; one layout
            // is built per size (up to 8), each with that size as its min width and height, and
            // the map keeps them in reported order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ArrayList<SizeF> sizes = options.getParcelableArrayList("appWidgetSizes");
                if (sizes != null && !sizes.isEmpty()) {
                    List<SizeF> candidates = new ArrayList<>(sizes.subList(0, Math.min(8, sizes.size())));
                    LinkedHashMap<SizeF, RemoteViews> viewsByCandidate = new LinkedHashMap<>();
                    for (SizeF size : candidates) {
                        int w = (int) size.getWidth();
                        int h = (int) size.getHeight();
                        Bundle candidateOptions = new Bundle();
                        candidateOptions.putInt("appWidgetMinWidth", w);
                        candidateOptions.putInt("appWidgetMinHeight", h);
                        logWidgetSize(context, "render-variant", providerClass, widgetId, candidateOptions);
                        viewsByCandidate.put(size, buildWidgetViews(context, providerClass, json, candidateOptions));
                    }
                    manager.updateAppWidget(widgetId, com.facebook.react.uimanager.c_2.j(viewsByCandidate));
                    // Returning here skips the legacy path so the widget is not updated twice.
                    return;
                }
            }
            // Older platforms, or hosts that report no size list, fall through to the min/max
            // option pair.
            logWidgetSize(context, "render-legacy", providerClass, widgetId, options);
            manager.updateAppWidget(widgetId, buildProviderViews(context, providerClass, widgetId, json, options));
        } catch (Throwable error) {
            Log.e("HomeWidgetRenderer", "Widget host update failed for " + providerClass.getSimpleName(), error);
            try {
                manager.updateAppWidget(widgetId, buildFallbackViews(context, providerClass));
            } catch (Throwable fallbackError) {
                Log.e("HomeWidgetRenderer", "Widget fallback update failed for " + providerClass.getSimpleName(), fallbackError);
            }
        }
    }

    public static RemoteViews buildProviderViews(
        Context context,
        Class<?> providerClass,
        int widgetId,
        JSONObject json,
        Bundle options) {
        // Each provider has its own default dp size, used when the host gives no usable size;
        // unknown providers get the today widget's default.
        Pair<Integer, Integer> fallbackSize;
        if (Objects.equals(providerClass, TodayHomeWidgetProvider.class)) fallbackSize = new Pair<>(250, 160);
        else if (Objects.equals(providerClass, WeatherHomeWidgetProvider.class)) fallbackSize = new Pair<>(250, 110);
        else if (Objects.equals(providerClass, PetHomeWidgetProvider.class)) fallbackSize = new Pair<>(180, 150);
        else if (Objects.equals(providerClass, AgendaHomeWidgetProvider.class)) fallbackSize = new Pair<>(320, 180);
        else if (Objects.equals(providerClass, StudyHomeWidgetProvider.class)) fallbackSize = new Pair<>(160, 150);
        else if (Objects.equals(providerClass, BookkeepingHomeWidgetProvider.class)) fallbackSize = new Pair<>(320, 100);
        else if (Objects.equals(providerClass, CalendarHomeWidgetProvider.class)) fallbackSize = new Pair<>(300, 300);
        else fallbackSize = new Pair<>(250, 160);

        int fallbackWidth = fallbackSize.getFirst();
        int fallbackHeight = fallbackSize.getSecond();
        int minWidth = options.getInt("appWidgetMinWidth", -1);
        int minHeight = options.getInt("appWidgetMinHeight", -1);
        int maxWidth = options.getInt("appWidgetMaxWidth", -1);
        int maxHeight = options.getInt("appWidgetMaxHeight", -1);
        if (fallbackWidth <= 0 || fallbackHeight <= 0) {
            throw new IllegalArgumentException("Provider fallback dimensions must be positive");
        }

        SizeVariants sizes;
        // Options are unusable when either min is missing or non-positive, or a max is below its
        // min; then one size is built from whatever min is valid, filling gaps from the provider
        // default. For the pet widget with min width 200 and no height, that is 200x150.
        if (minWidth <= 0 || minHeight <= 0 || maxWidth < minWidth || maxHeight < minHeight) {
            Size fallback = new Size(minWidth > 0 ? minWidth : fallbackWidth,
                                     minHeight > 0 ? minHeight : fallbackHeight);
            sizes = new SizeVariants(fallback, fallback);
        } else {
            // With valid options, the two variants pair max width with min height and min width
            // with max height, the two extremes a resizable widget can take.
            sizes = new SizeVariants(new Size(maxWidth, minHeight), new Size(minWidth, maxHeight));
        }

        Size portrait = (Size) sizes.portrait;
        int firstW = portrait.width;
        int firstH = portrait.height;
        Bundle firstOpts = new Bundle();
        firstOpts.putInt("appWidgetMinWidth", firstW);
        firstOpts.putInt("appWidgetMinHeight", firstH);
        logWidgetSize(context, "render-variant", providerClass, widgetId, firstOpts);
        RemoteViews first = buildWidgetViews(context, providerClass, json, firstOpts);

        // When SizeVariants reports no second variant, the single layout is returned as is.
        if (!sizes.hasVariants) return first;

        Size landscape = (Size) sizes.landscape;
        int secondW = landscape.width;
        int secondH = landscape.height;
        Bundle secondOpts = new Bundle();
        secondOpts.putInt("appWidgetMinWidth", secondW);
        secondOpts.putInt("appWidgetMinHeight", secondH);
        logWidgetSize(context, "render-variant", providerClass, widgetId, secondOpts);
        RemoteViews second = buildWidgetViews(context, providerClass, json, secondOpts);
        // Android's two-argument RemoteViews constructor takes the landscape views first and the
        // portrait views second, letting the host switch with the device orientation.
        return new RemoteViews(second, first);
    }

    /**
     * Used only after a render failed: a plain card with a per-provider title and a route to the
     * matching screen, built without the snapshot so it cannot fail on bad data.
     */
    public static RemoteViews buildFallbackViews(Context context, Class<?> providerClass) {
        String title;
        String routePath;
        if (providerClass.equals(WeatherHomeWidgetProvider.class)) {
            title = "天气暂未显示";
            routePath = "weather";
        } else if (providerClass.equals(PetHomeWidgetProvider.class)) {
            title = "朵朵状态暂未显示";
            routePath = "pet";
        } else if (providerClass.equals(AgendaHomeWidgetProvider.class)) {
            title = "计划日程暂未显示";
            routePath = "schedule";
        } else if (providerClass.equals(StudyHomeWidgetProvider.class)) {
            title = "学习进度暂未显示";
            routePath = "study";
        } else if (providerClass.equals(BookkeepingHomeWidgetProvider.class)) {
            title = "账本摘要暂未显示";
            routePath = "bookkeeping";
        } else if (providerClass.equals(CalendarHomeWidgetProvider.class)) {
            title = "日历暂未显示";
            routePath = "schedule";
        } else {
            title = "今日信息暂未显示";
            routePath = "plan";
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_fallback);
        views.setTextViewText(R.id.fallback_title, title);
        views.setTextViewText(R.id.fallback_body, "点这里打开知潮并重新同步");
        views.setOnClickPendingIntent(
            R.id.fallback_root,
            buildPendingIntent(900 + (providerClass.getName().hashCode() & 0xff), context, routePath));
        return views;
    }

    /**
     * Dispatches on the provider class; today, study and calendar have their own builders,
     * weather, pet, agenda and bookkeeping are built inline, and an unknown provider gets the
     * today layout.
     */
    public static RemoteViews buildWidgetViews(
        Context context, Class<?> providerClass, JSONObject json, Bundle options) {
        if (providerClass.equals(TodayHomeWidgetProvider.class)) {
            return buildTodayViews(context, json, options);
        }
        if (providerClass.equals(WeatherHomeWidgetProvider.class)) {
            JSONObject weather = json.optJSONObject("weather");
            int w = options.getInt("appWidgetMinWidth", 250);
            int h = options.getInt("appWidgetMinHeight", 110);
            float fontScale = context.getResources().getConfiguration().fontScale;
            // Font scale is clamped to at least 1, and a non-finite value is treated as 2, so size
            // thresholds grow with larger text but never shrink below the scale-1 values.
            float scale = Float.isFinite(fontScale) ? Math.max(1f, fontScale) : 2f;
            // At scale 1 these work out to header 81, past section 143, current section 233 and
            // daily section 352 dp, each adding on top of the previous one so each tier needs more
            // height.
            float headerH = Math.max(48f, scale * 32f) + 26f + 7f;
            int pastH = (int) Math.ceil(Math.max(62f, 41f * scale + 16f) + headerH);
            float hourCellW = 56f * scale;
            int currentH = (int) Math.ceil(hourCellW + 26f) + pastH + 8;
            int dailyH = (int) Math.ceil(scale * 72f + 39f) + currentH + 8;
            double width = w;
            // At scale 1 the compact layout is used when width is under 226 dp or height under 143
            // dp.
            boolean compact = width < Math.ceil(180f * scale + 46f) || h < pastH;
            // Inside the compact layout, extra rows appear as height allows: at scale 1 the base
            // is 76 dp, the update line needs 90, the condition 105 and the high/low range 119.
            int compactBaseH = (int) Math.ceil(28f * scale + (Math.max(32f, 15f * scale) + 16f));
            boolean showUpdated = !compact || h >= 14f * scale + compactBaseH;
            boolean showCondition = !compact || h >= scale * 29f + compactBaseH;
            boolean showHighLow = !compact || h >= 43f * scale + compactBaseH;
            float contentWidth = w - 40;
            // Hour slots are chosen from the width left after 40 dp of padding: at scale 1, 8
            // slots from 384 dp, 6 from 288, otherwise 4.
            int hourlyCount = contentWidth >= 384f * scale ? 8 : contentWidth >= 288f * scale ? 6 : 4;
            boolean showDaily = !compact && h >= currentH;
            // The full daily list also needs width for four hour cells: at scale 1 that is ceil(66
            // * 4 + 42) = 306 dp, and height of at least 352 dp.
            boolean showDailyFull = showDaily && h >= dailyH && width >= Math.ceil((hourCellW + 10f) * 4f + 42f);
            boolean showIcon = !compact || w >= scale * 48f + 100f;
            boolean showCareMessage = !compact && w >= scale * 420f;

            if (compact) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_compact);
                applyPetAvatar(context, views, json.optJSONObject("pet"), 32);
                // When no weather object is present, the city and condition slots carry prompts
                // asking the user to sync or pick a region.
                String city = weather != null ? nonBlankOr(weather.optString("city"), "当前城市") : "天气待同步";
                String temperature = weather != null ? weather.optString("temperatureLabel", "--°") : "--°";
                String condition = weather != null ? nonBlankOr(weather.optString("conditionText"), "天气") : "点此选择地区";
                String range = weather != null ? weather.optString("highLowLabel", "") : "";
                String updated = weatherUpdatedText(weather);
                views.setTextViewText(R.id.weather_city, city);
                views.setTextViewText(R.id.weather_temp, temperature);
                views.setTextViewText(
                    R.id.weather_glyph,
                    weather != null ? weatherIcon(weather.optString("condition")) : "◌");
                views.setTextViewText(R.id.weather_condition, condition);
                views.setTextViewText(R.id.weather_high_low, range);
                views.setTextViewText(R.id.widget_updated, updated);
                views.setViewVisibility(R.id.weather_glyph, showIcon ? View.VISIBLE : View.GONE);
                views.setViewVisibility(R.id.weather_condition, showCondition ? View.VISIBLE : View.GONE);
                views.setViewVisibility(
                    R.id.weather_high_low,
                    showHighLow && !StringsKt.isBlank(range) ? View.VISIBLE : View.GONE);
                views.setViewVisibility(R.id.widget_updated, showUpdated ? View.VISIBLE : View.GONE);
                // The whole compact card is announced as one sentence so screen readers read city,
                // temperature, condition, range and sync age together.
                views.setContentDescription(
                    R.id.widget_root,
                    city + "，" + temperature + "，" + condition + "，" + range + "，" + updated + "，打开天气详情");
                views.setOnClickPendingIntent(R.id.widget_root, buildPendingIntent(501, context, "weather"));
                return views;
            }

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
            applyPetAvatar(context, views, json.optJSONObject("pet"), 36);
            views.setTextViewText(R.id.widget_updated, weatherUpdatedText(weather));
            views.setOnClickPendingIntent(R.id.widget_root, buildPendingIntent(501, context, "weather"));
            views.setOnClickPendingIntent(R.id.weather_detail, buildPendingIntent(502, context, "weather"));
            views.setContentDescription(R.id.weather_detail, "查看天气详情");
            // Without weather data the hourly, daily and care blocks are hidden and placeholders
            // fill the main row, so no values from a previous render remain.
            if (weather == null) {
                views.setTextViewText(R.id.weather_city, "天气待同步");
                views.setTextViewText(R.id.weather_glyph, "◌");
                views.setTextViewText(R.id.weather_temp, "--°");
                views.setTextViewText(R.id.weather_condition, "打开知潮选择地区");
                views.setTextViewText(R.id.weather_high_low, "");
                views.setViewVisibility(R.id.weather_care, View.GONE);
                views.setViewVisibility(R.id.weather_hourly, View.GONE);
                views.setViewVisibility(R.id.weather_daily, View.GONE);
                return views;
            }
            views.setTextViewText(R.id.weather_city, nonBlankOr(weather.optString("city"), "当前城市"));
            views.setTextViewText(R.id.weather_glyph, weatherIcon(weather.optString("condition")));
            views.setTextViewText(R.id.weather_temp, weather.optString("temperatureLabel", "--°"));
            views.setTextViewText(R.id.weather_condition, nonBlankOr(weather.optString("conditionText"), "天气"));
            views.setTextViewText(R.id.weather_high_low, weather.optString("highLowLabel", ""));
            views.setTextViewText(
                R.id.weather_care_title,
                nonBlankOr(weather.optString("careTitle"), "朵朵关怀 · 舒服出发"));
            views.setTextViewText(
                R.id.weather_care_message,
                nonBlankOr(weather.optString("careMessage"), "天气还算温和，出门走一走，也让眼睛看看远处吧。"));
            // The care card appears only on wide layouts (420 dp at scale 1) and only if the
            // snapshot has a real care message; the default text set above is never shown on its
            // own.
            views.setViewVisibility(
                R.id.weather_care,
                showCareMessage && !StringsKt.isBlank(weather.optString("careMessage")) ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.weather_now, View.VISIBLE);
            views.setTextViewTextSize(R.id.weather_temp, TypedValue.COMPLEX_UNIT_SP, 29f);
            views.setTextViewTextSize(R.id.weather_glyph, TypedValue.COMPLEX_UNIT_SP, 27f);

            JSONArray hourly = weather.optJSONArray("hourly");
            if (hourly == null) hourly = new JSONArray();
            int[] hourSlots = new int[] {
                R.id.weather_hour_1, R.id.weather_hour_2, R.id.weather_hour_3, R.id.weather_hour_4, R.id.weather_hour_5, R.id.weather_hour_6, R.id.weather_hour_7, R.id.weather_hour_8,
            };
            int[] hourTexts = new int[] {
                R.id.weather_hour_1_time, R.id.weather_hour_2_time, R.id.weather_hour_3_time, R.id.weather_hour_4_time, R.id.weather_hour_5_time, R.id.weather_hour_6_time, R.id.weather_hour_7_time, R.id.weather_hour_8_time,
            };
            int[] hourEmojis = new int[] {
                R.id.weather_hour_1_glyph, R.id.weather_hour_2_glyph, R.id.weather_hour_3_glyph, R.id.weather_hour_4_glyph, R.id.weather_hour_5_glyph, R.id.weather_hour_6_glyph, R.id.weather_hour_7_glyph, R.id.weather_hour_8_glyph,
            };
            int[] hourTemps = new int[] {
                R.id.weather_hour_1_temp, R.id.weather_hour_2_temp, R.id.weather_hour_3_temp, R.id.weather_hour_4_temp, R.id.weather_hour_5_temp, R.id.weather_hour_6_temp, R.id.weather_hour_7_temp, R.id.weather_hour_8_temp,
            };
            // The visible count is the smaller of the slot budget and the available hours, so a
            // 3-hour forecast in a 6-slot layout shows 3 slots.
            int hourlyVisibleCount = Math.max(0, Math.min(hourly.length(), hourlyCount));
            int[] hourIndices = new int[hourlyVisibleCount];
            // Spread the visible slots evenly over the whole hourly forecast.
            for (int out = 0; out < hourlyVisibleCount; out += 1) {
                // Indices are rounded positions on a 0..length-1 line; with 24 hours and 4 slots
                // the slots show hours 0, 8, 15 and 23, and with one slot only hour 0 is shown.
                hourIndices[out] = hourlyVisibleCount <= 1
                    ? 0
                    : Math.round((hourly.length() - 1f) * out / (hourlyVisibleCount - 1f));
            }
            // All 8 slots are always written so unused slots are hidden and reset to placeholders,
            // not left with data from an earlier, wider render.
            for (int index = 0; index < 8; index += 1) {
                Integer hourIndex = index < hourIndices.length ? Integer.valueOf(hourIndices[index]) : null;
                JSONObject hour = hourIndex == null ? null : hourly.optJSONObject(hourIndex.intValue());
                views.setViewVisibility(hourSlots[index], hour == null ? View.GONE : View.VISIBLE);
                views.setTextViewText(hourTexts[index], hour == null ? "--时" : hour.optString("timeLabel", "--时"));
                views.setTextViewText(hourEmojis[index], hour == null ? "◌" : weatherIcon(hour.optString("condition")));
                views.setTextViewText(
                    hourTemps[index],
                    hour == null ? "--°" : hour.optString("temperatureLabel", "--°"));
            }

            JSONArray daily = weather.optJSONArray("daily");
            if (daily == null) daily = new JSONArray();
            int[] dailyCells = new int[] {
                R.id.weather_day_1, R.id.weather_day_2, R.id.weather_day_3, R.id.weather_day_4, R.id.weather_day_5, R.id.weather_day_6, R.id.weather_day_7,
            };
            int[] dailyDays = new int[] {
                R.id.weather_day_1_label, R.id.weather_day_2_label, R.id.weather_day_3_label, R.id.weather_day_4_label, R.id.weather_day_5_label, R.id.weather_day_6_label, R.id.weather_day_7_label,
            };
            int[] dailyTexts = new int[] {
                R.id.weather_day_1_text, R.id.weather_day_2_text, R.id.weather_day_3_text, R.id.weather_day_4_text, R.id.weather_day_5_text, R.id.weather_day_6_text, R.id.weather_day_7_text,
            };
            int[] dailyRanges = new int[] {
                R.id.weather_day_1_range, R.id.weather_day_2_range, R.id.weather_day_3_range, R.id.weather_day_4_range, R.id.weather_day_5_range, R.id.weather_day_6_range, R.id.weather_day_7_range,
            };
            // The 7 day cells are filled from the first 7 entries in order; missing days are
            // hidden, and the range views are always hidden because the range is folded into the
            // text line.
            for (int index = 0; index < 7; index += 1) {
                JSONObject day = daily.optJSONObject(index);
                views.setViewVisibility(dailyCells[index], day == null ? View.GONE : View.VISIBLE);
                views.setTextViewText(dailyDays[index], day == null ? "--" : day.optString("dayLabel", "--"));
                views.setTextViewText(
                    dailyTexts[index],
                    day == null ? "◌ --° / --°" : weatherIcon(day.optString("condition")) + " " +
                        day.optString("temperatureLabel", "--° / --°"));
                views.setViewVisibility(dailyRanges[index], View.GONE);
            }
            // The hourly block needs enough height for the current tier, a forecast that
            // CacheFreshness still accepts (missing times count as 0 and missing stale flag as
            // stale), and at least one hour.
            views.setViewVisibility(
                R.id.weather_hourly,
                showDaily && CacheFreshness.isFresh(
                    weather.optLong("forecastGeneratedAt", 0),
                    weather.optLong("forecastExpiresAt", 0),
                    weather.optBoolean("forecastStale", true),
                    System.currentTimeMillis()) &&
                    hourly.length() > 0 ? View.VISIBLE : View.GONE);
            // The daily block uses the same freshness test but the stricter size check, so it can
            // be hidden while the hourly block stays.
            views.setViewVisibility(
                R.id.weather_daily,
                showDailyFull && CacheFreshness.isFresh(
                    weather.optLong("forecastGeneratedAt", 0),
                    weather.optLong("forecastExpiresAt", 0),
                    weather.optBoolean("forecastStale", true),
                    System.currentTimeMillis()) &&
                    daily.length() > 0 ? View.VISIBLE : View.GONE);
            return views;
        }
        if (providerClass.equals(PetHomeWidgetProvider.class)) {
            JSONObject pet = json.optJSONObject("pet");
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_pet);
            int w = options.getInt("appWidgetMinWidth", 180);
            int h = options.getInt("appWidgetMinHeight", 150);
            float fontScale = context.getResources().getConfiguration().fontScale;
            // The comparison with Float.MAX_VALUE is false for NaN and both infinities, so those
            // fall back to scale 2 like the other builders.
            float scale = Math.abs(fontScale) <= Float.MAX_VALUE ? Math.max(1f, fontScale) : 2f;
            // Heights assume a 1.4 line height; at scale 1 the stats need about 197 dp, the second
            // stats row 279 dp and the intro card 340 dp, with 250 and 340 as floors.
            float statLineH = 11f * scale * 1.4f;
            float moodH = 17f * scale * 1.4f + 24f + 7f
                + Math.max(80f, statLineH * 2f + (12.5f * scale * 1.4f + 16f + 3f));
            float introLineH = 12f * scale * 1.4f;
            float introH = Math.max(48f, introLineH + 24f) + 8f;
            float statsTop = moodH + (2f * introLineH + 20f);
            int showStatsH = (int) (float) Math.ceil(statsTop + 8f);
            float stackedStatsH = statsTop + ((statLineH + 2f + 5f) * 3f + 7f + 8f);
            int doubleStatsH = Math.max(250, (int) (float) Math.ceil(stackedStatsH + 8f));
            int careH = Math.max(340, (int) (float) Math.ceil(stackedStatsH + introH + 8f));

            boolean wide = w >= 230;
            // At scale 1 the width check after 36 dp of padding asks for only 108 dp, so the 170
            // dp check decides, and any width of 170 dp or more counts as medium.
            boolean medium = wide || (w >= 170 && w - 36 >= scale * 72f);
            boolean roomyWidth = w >= 170;
            boolean showStats = medium && h >= showStatsH;
            boolean showDoubleStats = medium && h >= doubleStatsH;
            boolean showIntro = medium && h >= careH;

            views.setTextViewText(R.id.widget_updated, formatSectionUpdated(json, "pet"));
            views.setOnClickPendingIntent(R.id.widget_root, buildPendingIntent(601, context, "pet"));
            views.setOnClickPendingIntent(R.id.pet_intro, buildPendingIntent(602, context, "pet"));

            // The short summary lines replace the stats block, so exactly one of them is visible
            // for a given height.
            views.setViewVisibility(R.id.pet_summary_affection, !showStats ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.pet_summary_mood, !showStats ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.pet_hint, roomyWidth ? View.VISIBLE : View.GONE);
            views.setInt(
                R.id.pet_gravity_box,
                "setGravity",
                roomyWidth ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
            views.setViewVisibility(
                R.id.pet_stats_wide,
                showStats && wide ? View.VISIBLE : View.GONE);
            views.setViewVisibility(
                R.id.pet_stats_narrow,
                showStats && !wide ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.pet_stats_row, showDoubleStats ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.pet_intro, showIntro ? View.VISIBLE : View.GONE);

            // Without pet data the default skin and placeholder texts are set and all bars reset
            // to 0.
            if (pet == null) {
                views.setImageViewResource(R.id.pet_image, R.drawable.pet_skin_sprout);
                views.setTextViewText(R.id.pet_name, "朵朵");
                views.setTextViewText(R.id.pet_level, "");
                views.setTextViewText(R.id.pet_status, "打开知潮同步朵朵状态");
                views.setTextViewText(R.id.pet_care, "同步后，朵朵会在这里给你一条不重复的小建议。");
                views.setTextViewText(R.id.pet_mood, "心情 --");
                views.setTextViewText(R.id.pet_mood_wide, "心情 --");
                views.setTextViewText(R.id.pet_stamina, "精力 --");
                views.setTextViewText(R.id.pet_satiety, "饱腹 --");
                views.setTextViewText(R.id.pet_spirit, "活力 --");
                views.setTextViewText(R.id.pet_affection, "默契 --");
                views.setTextViewText(R.id.pet_affection_wide, "默契 --");
                views.setProgressBar(R.id.pet_stamina_bar, 100, 0, false);
                views.setProgressBar(R.id.pet_satiety_bar, 100, 0, false);
                views.setProgressBar(R.id.pet_spirit_bar, 100, 0, false);
                return views;
            }
            // An unknown or missing skin id falls back to the sprout artwork instead of an empty
            // image.
            String skinId = pet.optString("skinId", "sprout");
            int drawable = skinDrawableRes(skinId);
            views.setImageViewResource(R.id.pet_image, drawable == 0 ? R.drawable.pet_skin_sprout : drawable);
            views.setTextViewText(R.id.pet_name, nonBlankOr(pet.optString("name"), "朵朵"));
            views.setTextViewText(R.id.pet_level, pet.optString("levelLabel", ""));
            views.setTextViewText(R.id.pet_status, "🌱 " + nonBlankOr(pet.optString("statusLabel"), "朵朵在等你"));
            views.setTextViewText(
                R.id.pet_care,
                nonBlankOr(pet.optString("careLabel"), "朵朵准备好陪你了，从最小的一步开始就行。"));
            views.setTextViewText(R.id.pet_mood, "心情 " + moodText(pet.optString("moodLabel", "平静")));
            views.setTextViewText(R.id.pet_mood_wide, "心情 " + moodText(pet.optString("moodLabel", "平静")));
            views.setTextViewText(R.id.pet_stamina, "精力 " + pet.optString("staminaLabel", "--"));
            views.setTextViewText(R.id.pet_satiety, "饱腹 " + pet.optString("satietyLabel", "--"));
            views.setTextViewText(R.id.pet_spirit, "活力 " + pet.optString("spiritLabel", "--"));
            views.setTextViewText(R.id.pet_affection, "默契 " + pet.optString("affectionLabel", "--"));
            views.setTextViewText(R.id.pet_affection_wide, "默契 " + pet.optString("affectionLabel", "--"));
            // Bars take their value from the same labels shown as text, parsed by
            // parseProgressPercent into 0..100.
            views.setProgressBar(
                R.id.pet_stamina_bar,
                100,
                parseProgressPercent(pet.optString("staminaLabel", "")),
                false);
            views.setProgressBar(
                R.id.pet_satiety_bar,
                100,
                parseProgressPercent(pet.optString("satietyLabel", "")),
                false);
            views.setProgressBar(
                R.id.pet_spirit_bar,
                100,
                parseProgressPercent(pet.optString("spiritLabel", "")),
                false);
            return views;
        }
        if (providerClass.equals(AgendaHomeWidgetProvider.class)) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_agenda);
            // The mode decides the title and filters which entries appear; an unrecognized mode
            // keeps the generic title but still filters schedule items by kind.
            String mode = json.optString("agendaMode", "all");
            String title;
            if (mode == null) title = "计划日程";
            else switch (mode) {
                case "plan": title = "今日计划"; break;
                case "course": title = "课程表"; break;
                case "shift": title = "排班表"; break;
                case "custom": title = "日程表"; break;
                default: title = "计划日程"; break;
            }
            views.setTextViewText(R.id.widget_title, title);
            views.setTextViewText(R.id.widget_updated, formatSectionUpdated(json, "plans", "schedule"));
            views.setOnClickPendingIntent(R.id.widget_root, buildPendingIntent(200, context, "schedule"));
            views.setOnClickPendingIntent(R.id.agenda_open, buildPendingIntent(201, context, "schedule"));
            views.setOnClickPendingIntent(R.id.agenda_add, buildPendingIntent(202, context, "plan-create"));
            views.setOnClickPendingIntent(R.id.agenda_more, buildPendingIntent(203, context, "schedule"));

            ArrayList<Triple> entries = new ArrayList<>();
            JSONArray plans;
            // Plans are included only when their day key is today and the mode is "all" or "plan",
            // so yesterday's plans never show.
            if (isDayKeyToday("plans", json) && (Objects.equals(mode, "all") || Objects.equals(mode, "plan"))) {
                plans = json.optJSONArray("plans");
                if (plans == null) plans = new JSONArray();
            } else {
                plans = new JSONArray();
            }
            for (int index = 0, count = plans.length(); index < count; index += 1) {
                JSONObject plan = plans.optJSONObject(index);
                if (plan == null) continue;
                long sortAt;
                if (plan.optBoolean("important")) {
                    // Important plans are shifted ahead of every other entry.
                    long importantAt = plan.optLong("sortAt", 0);
                    // The clamp to 2^61 - 1 keeps the next step from overflowing; subtracting 2^62
                    // then gives a negative key, e.g. sortAt 1000 becomes 1000 - 2^62, below any
                    // non-negative sortAt. Plans without sortAt get Long.MAX_VALUE and sort last.
                    if (importantAt > 2305843009213693951L) importantAt = 2305843009213693951L;
                    sortAt = importantAt + -4611686018427387904L;
                } else {
                    sortAt = plan.optLong("sortAt", Long.MAX_VALUE);
                }
                String title2 = nonBlankOr(plan.optString("title"), "待办");
                String detail = "计划 · " + plan.optString("timeLabel", "待安排");
                entries.add(new Triple(sortAt, title2, detail));
            }
            JSONArray schedule;
            // Schedule items are skipped entirely in plan mode; in a specific mode only items
            // whose "kind" equals the mode remain.
            if (isDayKeyToday("schedule", json) && !Objects.equals(mode, "plan")) {
                schedule = json.optJSONArray("schedule");
                if (schedule == null) schedule = new JSONArray();
            } else {
                schedule = new JSONArray();
            }
            for (int index = 0, count = schedule.length(); index < count; index += 1) {
                JSONObject item = schedule.optJSONObject(index);
                if (item == null) continue;
                if (!Objects.equals(mode, "all") && !Objects.equals(item.optString("kind"), mode)) continue;
                long id = item.optLong("sortAt", Long.MAX_VALUE);
                String title2 = nonBlankOr(item.optString("title"), "日程");
                String detail = item.optString("kindLabel", "日程") + " · " + item.optString("timeLabel", "");
                entries.add(new Triple(id, title2, detail));
            }
            // Entries are ordered by the sort key only; ties keep insertion order, so plans stay
            // ahead of schedule items with the same time.
            if (entries.size() > 1) entries.sort((left, right) -> Long.compare((Long) left.getFirst(), (Long) right.getFirst()));

            List<Triple> slots =
                Arrays.asList(
                    new Triple(R.id.agenda_row_1, R.id.agenda_title_1, R.id.agenda_detail_1),
                    new Triple(R.id.agenda_row_2, R.id.agenda_title_2, R.id.agenda_detail_2),
                    new Triple(R.id.agenda_row_3, R.id.agenda_title_3, R.id.agenda_detail_3),
                    new Triple(R.id.agenda_row_4, R.id.agenda_title_4, R.id.agenda_detail_4));
            int height = options.getInt("appWidgetMinHeight", 180);
            // Rows at 42 dp each after 104 dp of chrome: height 180 gives (180 - 104) / 42 = 1
            // row, 230 gives 3, and anything under 146 still shows 1. From 260 dp only 2 rows
            // show, because the upcoming block takes the extra space there.
            int maxRows = height >= 260 ? 2 : Math.max(1, Math.min(4, (height - 104) / 42));
            for (int index = 0; index < slots.size(); index += 1) {
                Triple slot = slots.get(index);
                Triple entry = index < entries.size() ? entries.get(index) : null;
                boolean visible = index < maxRows && entry != null;
                views.setViewVisibility(((Number) slot.getFirst()).intValue(), visible ? View.VISIBLE : View.GONE);
                // Slots past the entry list are hidden and keep their old text, which is invisible
                // anyway.
                if (entry == null) continue;
                String detail = (String) entry.getThird();
                views.setTextViewText(((Number) slot.getSecond()).intValue(), (CharSequence) entry.getSecond());
                views.setTextViewText(((Number) slot.getThird()).intValue(), detail);
                views.setOnClickPendingIntent(
                    ((Number) slot.getFirst()).intValue(),
                    buildPendingIntent(
                        210 + index,
                        context,
                        detail.startsWith("计划") ? "plan" : "schedule"));
            }
            views.setViewVisibility(R.id.agenda_empty, entries.isEmpty() ? View.VISIBLE : View.GONE);
            // The "nothing today" text is used only when every section this mode reads is ready
            // for today; otherwise the widget asks for a sync, e.g. in "all" mode with stale plans
            // the sync prompt appears even if the schedule is current.
            views.setTextViewText(
                R.id.agenda_empty,
                Objects.equals(mode, "plan") || isDayKeyToday("schedule", json)
                    ? !Arrays.asList("all", "plan").contains(mode) || isDayKeyToday("plans", json)
                    ? "今天还没有计划或日程"
                    : "今日安排待同步，点这里更新"
                    : "今日安排待同步，点这里更新");
            JSONArray upcoming;
            if (isDayKeyToday("schedule", json)) {
                upcoming = json.optJSONArray("upcomingSchedule");
                if (upcoming == null) upcoming = new JSONArray();
            } else {
                upcoming = new JSONArray();
            }
            ArrayList<String> rows = new ArrayList<>();
            // Upcoming rows follow the same kind filter as today's entries and stop after 7 lines.
            if (!Objects.equals(mode, "plan")) {
                for (int index = 0, count = upcoming.length(); index < count; index += 1) {
                    JSONObject item = upcoming.optJSONObject(index);
                    if (item == null) continue;
                    if (!Objects.equals(mode, "all") && !Objects.equals(item.optString("kind"), mode)) continue;
                    String day = item.optString("dayLabel", "--");
                    String time = item.optString("timeLabel", "");
                    String title2 = item.optString("title");
                    String kind = item.optString("kindLabel", "日程");
                    rows.add(day + "  " + time + "  " + nonBlankOr(title2, kind));
                    if (rows.size() >= 7) break;
                }
            }
            // Plan mode shows a fixed note, a stale schedule shows a sync prompt, and an empty
            // list names the current title so the message matches the mode.
            views.setTextViewText(
                R.id.agenda_upcoming,
                Objects.equals(mode, "plan")
                    ? "计划按日期和提醒时间管理，点下方进入知潮查看后续安排。"
                    : !isDayKeyToday("schedule", json)
                    ? "打开知潮同步后续日程"
                    : rows.isEmpty()
                    ? "未来 7 天还没有" + title
                    : String.join("\n", rows));
            views.setViewVisibility(R.id.agenda_upcoming_block, height >= 260 ? View.VISIBLE : View.GONE);
            return views;
        }
        if (providerClass.equals(StudyHomeWidgetProvider.class)) {
            return buildStudyViews(context, json, options);
        }
        if (providerClass.equals(BookkeepingHomeWidgetProvider.class)) {
            JSONObject book = json.optJSONObject("bookkeeping");
            // Under 340 dp wide (including the 320 default) the narrow layout is used; the same
            // view ids are written either way.
            RemoteViews views = new RemoteViews(
                context.getPackageName(),
                options.getInt("appWidgetMinWidth", 320) < 340
                    ? R.layout.widget_bookkeeping_narrow
                    : R.layout.widget_bookkeeping);
            // Amounts are shown only when the snapshot explicitly allows it; otherwise the summary
            // gives just the transaction count.
            boolean showAmounts = book != null && book.optBoolean("showAmounts", false);
            views.setTextViewText(R.id.book_month, book == null ? "本月账本" : book.optString("monthLabel", "本月账本"));
            views.setTextViewText(R.id.book_summary, book == null ? "打开知潮同步账本" : (showAmounts ? "支 " + book.optString("expenseLabel", "--") + "  ·  收 " + book.optString("incomeLabel", "--") : "金额已按你的设置隐藏 · " + book.optInt("transactionCount", 0) + "笔"));
            views.setTextViewText(R.id.widget_updated, formatSectionUpdated(json, "bookkeeping"));
            views.setOnClickPendingIntent(R.id.widget_root, buildPendingIntent(401, context, "bookkeeping?view=overview"));
            views.setOnClickPendingIntent(R.id.book_expense, buildPendingIntent(402, context, "bookkeeping?type=expense"));
            views.setOnClickPendingIntent(R.id.book_income, buildPendingIntent(403, context, "bookkeeping?type=income"));
            return views;
        }
        if (providerClass.equals(CalendarHomeWidgetProvider.class)) {
            return buildCalendarViews(context, json, options);
        }
        return buildTodayViews(context, json, options);
    }

    public static RemoteViews buildStudyViews(Context context, JSONObject json, Bundle options) {
        JSONObject study = json.optJSONObject("study");
        boolean studyToday = isDayKeyToday("study", json);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_study);
        // Height thresholds: the countdown line from 180 dp and the extra stats block from 245 dp.
        boolean showExtra = options.getInt("appWidgetMinHeight", 150) >= 245;
        views.setViewVisibility(R.id.study_countdown, options.getInt("appWidgetMinHeight", 150) >= 180 ? View.VISIBLE : View.GONE);
        views.setTextViewText(R.id.widget_updated, formatSectionUpdated(json, "study"));
        // Today's question count is shown only when the study day key is today, so a stale count
        // from an earlier day reads "--".
        views.setTextViewText(R.id.study_questions, studyToday && study != null ? String.valueOf(study.optInt("questionsToday", 0)) : "--");
        views.setTextViewText(R.id.study_goal, "目标 · " + (study == null ? "还没有设置学习目标" : study.optString("goalLabel", "还没有设置学习目标")));
        views.setTextViewText(R.id.study_next, "下一步 · " + (study == null ? "先完成一组练习，生成下一步" : study.optString("nextActionLabel", "先完成一组练习，生成下一步")));
        String totals;
        if (study == null) {
            totals = "打开知潮同步学习进度";
        } else {
            String errorRate = study.optString("errorRateLabel", "--");
            totals = new StringBuilder("累计 ").append(study.optInt("totalQuestions", 0))
                .append(" 道 · 错 ").append(study.optInt("wrongQuestions", 0))
                .append(" 道 · 错误率 ").append(errorRate == null ? "--" : errorRate).toString();
        }
        views.setTextViewText(R.id.study_totals, totals);
        views.setViewVisibility(R.id.study_extra, showExtra ? View.VISIBLE : View.GONE);
        views.setTextViewText(R.id.study_accuracy, study == null ? "--" : study.optString("accuracyLabel", "--"));
        views.setTextViewText(R.id.study_streak, study == null ? "--" : study.optInt("streakDays", 0) + "天");
        // A missing review count reads as -1 and shows "--", while a real 0 shows as 0 items.
        long reviewDue = study == null ? -1L : study.optLong("reviewDueItems", -1L);
        views.setTextViewText(R.id.study_review_due, reviewDue >= 0L ? reviewDue + "项" : "--");
        // The countdown is trusted only for today's snapshot; otherwise the user is asked to open
        // the app to refresh it.
        views.setTextViewText(R.id.study_countdown, studyToday ? (study == null ? "暂未设置考试" : study.optString("countdownLabel", "暂未设置考试")) : "打开知潮更新倒计时");
        views.setOnClickPendingIntent(R.id.widget_root, buildPendingIntent(301, context, "study"));
        views.setOnClickPendingIntent(R.id.study_review, buildPendingIntent(302, context, "review"));
        return views;
    }

    public static RemoteViews buildTodayViews(Context context, JSONObject json, Bundle options) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_today);
        // Width under 250 dp counts as compact and hides the extra row, which also needs at least
        // 210 dp of height.
        boolean compact = options.getInt("appWidgetMinWidth", 250) < 250;
        boolean todayReady = isDayKeyToday(null, json);
        // A stale snapshot's day label is replaced by the device's own date so the title is never
        // a past day.
        views.setTextViewText(R.id.widget_title, todayReady ? json.optString("todayLabel", "今天") : chineseDateLabel());
        views.setTextViewText(R.id.widget_updated, formatSectionUpdated(json, "plans", "schedule"));
        views.setOnClickPendingIntent(R.id.widget_root, buildPendingIntent(101, context, "plan"));

        // Weather on this card is tied to the shared day key, so it is hidden with the rest of a
        // stale snapshot.
        JSONObject weather = todayReady ? json.optJSONObject("weather") : null;
        if (weather == null) {
            views.setTextViewText(R.id.today_weather, "天气待同步");
        } else {
            String city = nonBlankOr(weather.optString("city"), "当前城市");
            String icon = weatherIcon(weather.optString("condition"));
            String condition = nonBlankOr(weather.optString("conditionText"), "天气");
            String temperature = weather.optString("temperatureLabel", "--°");
            views.setTextViewText(R.id.today_weather, city + "  " + icon + "  " + condition + "  " + temperature);
        }
        views.setOnClickPendingIntent(R.id.today_weather, buildPendingIntent(102, context, "weather"));

        boolean planReady = isDayKeyToday("plans", json);
        boolean scheduleReady = isDayKeyToday("schedule", json);
        JSONArray plans;
        if (planReady) {
            plans = json.optJSONArray("plans");
            if (plans == null) plans = new JSONArray();
        } else {
            plans = new JSONArray();
        }
        JSONArray schedule;
        if (scheduleReady) {
            schedule = json.optJSONArray("schedule");
            if (schedule == null) schedule = new JSONArray();
        } else {
            schedule = new JSONArray();
        }
        // Only the first plan and first schedule item are shown; the snapshot's order is taken as
        // given, with no sorting here.
        JSONObject topPlan = plans.optJSONObject(0);
        JSONObject topSchedule = schedule.optJSONObject(0);
        views.setTextViewText(
            R.id.today_plan_title,
            !planReady ? "今日待办待同步"
                : topPlan == null ? "今天还没有待办"
                : (topPlan.optBoolean("important") ? "★ " : "") + nonBlankOr(topPlan.optString("title"), "待办"));
        // Without a top plan the time line becomes an action prompt, which differs by whether
        // today's plans have synced.
        views.setTextViewText(
            R.id.today_plan_time,
            topPlan == null ? (planReady ? "点这里安排今天" : "打开知潮更新今天") : topPlan.optString("timeLabel", ""));
        views.setTextViewText(
            R.id.today_schedule_title,
            !scheduleReady ? "今日日程待同步"
                : topSchedule == null ? "暂无课程或日程"
                : nonBlankOr(topSchedule.optString("title"), "日程"));
        views.setTextViewText(
            R.id.today_schedule_detail,
            topSchedule == null ? "打开知潮日程" : (topSchedule.optString("kindLabel", "日程") + " · " + topSchedule.optString("timeLabel", "")));
        views.setViewVisibility(
            R.id.today_more,
            compact || options.getInt("appWidgetMinHeight", 160) < 210 ? View.GONE : View.VISIBLE);
        views.setOnClickPendingIntent(R.id.today_more, buildPendingIntent(103, context, "schedule"));
        return views;
    }

    public static RemoteViews buildCalendarViews(Context context, JSONObject json, Bundle options) {
        // Dates come from the device's default time zone, matching isDayKeyToday, so month and day
        // keys line up with the snapshot's day keys.
        LunarReminderStore lunarReminderStore = LunarReminderStore.instance;
        Calendar calendar = Calendar.getInstance();
        long nowMs = calendar.getTimeInMillis();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.getTime());
        String monthKey = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(calendar.getTime());
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Weeks start on Monday.
        int startDow = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int weeks = (startDow + daysInMonth + 6) / 7;
        int w = options.getInt("appWidgetMinWidth", 300);
        int h = options.getInt("appWidgetMinHeight", 300);
        float fontScale = context.getResources().getConfiguration().fontScale;
        float scale = Float.isFinite(fontScale) ? Math.max(1f, fontScale) : 2f;
        boolean compact = w < 250 || h < 260;
        // Padding is counted in dp on both sides; the layout only gets the larger 10 dp when the
        // widget is at least 360x340.
        int padding = (w >= 360 && h >= 340 ? 10 : 6) * 2;
        // Height left for week rows after padding, the 48 dp header and three label lines; at
        // scale 1 with 300x300 that is 300 - 12 - 48 - 28 - 20 - 20 = 172 dp.
        float available = h - padding - 48 - Math.max(28f, scale * 13f) - Math.max(20f, 11f * scale)
            - Math.max(20f, 10f * scale);
        float rowH = (float) Math.ceil(32f * scale);
        // The pet strip takes 54 dp at scale 1 and is shown only if every week row keeps 34 dp
        // afterwards; in the 172 dp example with 5 weeks, 118 < 170, so no pet strip.
        boolean petRoom = !compact && available - (46f * scale + 8f) >= weeks * (rowH + 2f);
        if (petRoom) available -= 46f * scale + 8f;
        // Weather glyphs need a 32 dp row and 32 dp cells at scale 1; the 172 dp example with 5
        // weeks gives 32.4 dp per row, so glyphs show. Lunar text needs 49 dp rows with glyphs or
        // 33 dp without, so it stays hidden there.
        boolean showWeather = !compact &&
            available / Math.max(1, weeks) - 2f >= rowH &&
            (w - padding) / 7f >= 32f * scale;
        boolean showLunar = !compact &&
            available / Math.max(1, weeks) - 2f >= Math.ceil((showWeather ? 49f : 33f) * scale) &&
            (w - padding) / 7f >= 30f * scale;
        boolean showMoon = !compact && w >= 290f * scale;
        JSONObject weather = json.optJSONObject("weather");
        boolean scheduleReady = isDayKeyToday("schedule", json);
        Pair<String, String> nextSchedule;
        if (!scheduleReady) {
            nextSchedule = new Pair<>("下一安排待同步", today);
        } else {
            JSONArray upcomingSchedule = json.optJSONArray("upcomingSchedule");
            if (upcomingSchedule == null) upcomingSchedule = new JSONArray();
            nextSchedule = new Pair<>("暂无后续已同步安排", today);
            // Picks the first upcoming item that has a positive start and has not ended; items
            // without "endAt" count as ending at their start, so only items with a later end can
            // be shown as ongoing.
            for (int index = 0, count = upcomingSchedule.length(); index < count; index += 1) {
                JSONObject item = upcomingSchedule.optJSONObject(index);
                if (item == null) continue;
                long startAtMs = item.optLong("sortAt", 0);
                if (startAtMs <= 0 || item.optLong("endAt", startAtMs) <= nowMs) continue;
                // An ongoing item links to today's date even if it started on an earlier day.
                String itemDayKey = startAtMs <= nowMs ? today :
                    new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(startAtMs);
                nextSchedule = new Pair<>(
                    (startAtMs <= nowMs ? "正在进行" : "接下来") + " · " +
                        item.optString("dayLabel") + " " + item.optString("timeLabel") + "\n" +
                        nonBlankOr(item.optString("title"), "日程"),
                    itemDayKey);
                break;
            }
        }
        String nextScheduleTitle = nextSchedule.getFirst();

        if (compact) {
            RemoteViews compactViews =
                new RemoteViews(context.getPackageName(), R.layout.widget_calendar_compact);
            applyPetAvatar(context, compactViews, json.optJSONObject("pet"), 32);
            compactViews.setTextViewText(R.id.cal_month, chineseDateLabel());
            // The compact card shows current conditions only while they pass the freshness check,
            // otherwise an "update pending" label.
            String compactWeather = weather != null && CacheFreshness.isFresh(
                    weather.optLong("observedAt", 0),
                    weather.optLong("expiresAt", 0),
                    weather.optBoolean("stale", true),
                    nowMs) ?
                weatherIcon(weather.optString("condition")) + " " +
                    weather.optString("temperatureLabel", "--°") : "天气待更新";
            compactViews.setTextViewText(R.id.cal_compact_weather, compactWeather);
            String lunar = lunarReminderStore.lookupLunar(context, today).longLabel;
            String weatherDetail;
            if (weather != null) {
                JSONObject observed;
                try {
                    observed = new JSONObject().put("updatedAt", weather.optLong("observedAt", 0));
                } catch (JSONException e) {
                    throw rethrowUnchecked(e);
                }
                weatherDetail = nonBlankOr(weather.optString("city"), "天气") + " · " + formatUpdatedAt(observed);
            } else {
                weatherDetail = "打开知潮选择地区";
            }
            ArrayList<String> detailParts = new ArrayList<>();
            // Blank parts are dropped so the joined line has no dangling separator when the lunar
            // label is empty.
            for (String part : new String[]{lunar, weatherDetail}) {
                if (!StringsKt.isBlank(part)) detailParts.add(part);
            }
            compactViews.setTextViewText(R.id.widget_updated, String.join(" · ", detailParts));
            compactViews.setTextViewText(R.id.cal_next, nextScheduleTitle);
            compactViews.setOnClickPendingIntent(R.id.widget_root, buildPendingIntent(704, context, "schedule?date=" + today));
            compactViews.setOnClickPendingIntent(R.id.cal_next, buildPendingIntent(705, context, "schedule?date=" + nextSchedule.getSecond()));
            compactViews.setOnClickPendingIntent(R.id.cal_compact_weather, buildPendingIntent(706, context, "weather"));
            return compactViews;
        }

        Map<String, JSONObject> dailyByDate = Collections.emptyMap();
        // Forecast days are used only while the forecast is fresh; otherwise the map stays empty
        // and no day cell gets a glyph.
        if (weather != null && CacheFreshness.isFresh(
            weather.optLong("forecastGeneratedAt", 0),
            weather.optLong("forecastExpiresAt", 0),
            weather.optBoolean("forecastStale", true),
            nowMs)) {
            JSONArray daily = weather.optJSONArray("daily");
            if (daily != null) {
                LinkedHashMap<String, JSONObject> forecastDays = new LinkedHashMap<>();
                int forecastCount = Math.min(7, daily.length());
                for (int index = 0; index < forecastCount; index += 1) {
                    JSONObject day = daily.optJSONObject(index);
                    if (day == null) continue;
                    String date = day.optString("date");
                    // Both dates must be plain yyyy-MM-dd strings, then they are parsed strictly
                    // in UTC so comparing them compares calendar dates without any time-zone or
                    // daylight-saving shift.
                    if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}") ||
                        !today.matches("\\d{4}-\\d{2}-\\d{2}")) continue;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
                    format.setLenient(false);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date forecastDate = format.parse(date, new ParsePosition(0));
                    Date todayDate = format.parse(today, new ParsePosition(0));
                    if (forecastDate == null || todayDate == null) continue;
                    Calendar limit = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ROOT);
                    limit.setTime(todayDate);
                    limit.add(Calendar.DATE, 6);
                    // Keeps days from today through today + 6; only the first 7 entries are
                    // scanned, and for a repeated date the first entry wins.
                    if (forecastDate.before(todayDate) || forecastDate.after(limit.getTime())) continue;
                    if (!forecastDays.containsKey(date)) forecastDays.put(date, day);
                }
                dailyByDate = forecastDays;
            }
        }
        JSONObject calendarJson = json.optJSONObject("calendar");
        // Marked days apply only if the synced calendar is for the current month, so last month's
        // dots are never drawn on this month.
        boolean monthReady = calendarJson != null && Objects.equals(calendarJson.optString("monthKey"), monthKey);
        String lunar = lunarReminderStore.lookupLunar(context, today).longLabel;
        Set<Integer> markedDays = new LinkedHashSet<>();
        if (monthReady) {
            JSONArray marks = calendarJson.optJSONArray("markedDays");
            if (marks != null) {
                for (int i = 0, count = marks.length(); i < count; i += 1) {
                    int day = marks.optInt(i, 0);
                    // Day numbers outside 1..days in month are dropped, and the set removes
                    // duplicates.
                    if (1 <= day && day <= daysInMonth) markedDays.add(day);
                }
            }
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar);
        applyPetAvatar(context, views, json.optJSONObject("pet"), 36);
        // Same padding tier as above, converted from dp to pixels for setViewPadding.
        int outerPadding = (int) ((w >= 360 && h >= 340 ? 10 : 6)
            * context.getResources().getDisplayMetrics().density);
        views.setViewPadding(R.id.widget_root, outerPadding, outerPadding, outerPadding, outerPadding);
        views.setTextViewText(R.id.cal_month, (calendar.get(Calendar.MONTH) + 1) + "月 · " + calendar.get(Calendar.YEAR));
        views.setTextViewText(R.id.widget_updated, StringsKt.isBlank(lunar) ? "" : "今日农历\n" + StringsKt.removePrefix(lunar, "农历"));
        views.setViewVisibility(R.id.widget_updated, StringsKt.isBlank(lunar) ? View.GONE : View.VISIBLE);
        views.setContentDescription(R.id.cal_header, monthKey + "，" + lunar + "，" + (monthReady ? formatUpdatedAt(calendarJson) : "日程待同步") + "，查看今天日程");
        // The weather button needs both the moon width and at least 380 dp times the font scale.
        views.setViewVisibility(
            R.id.cal_weather_button,
            showMoon && w >= 380 * context.getResources().getConfiguration().fontScale ? View.VISIBLE : View.GONE);
        views.setOnClickPendingIntent(R.id.cal_weather_button, buildPendingIntent(702, context, "weather"));
        String weatherCity = nonBlankOr(weather == null ? null : weather.optString("city"), "天气");
        String weatherScope = dailyByDate.isEmpty() ? "预报待更新" : dailyByDate.size() + "天有效预报";
        views.setContentDescription(R.id.cal_weather_button, weatherCity + "，" + weatherScope + "，打开天气详情");

        boolean todayWeatherReady = weather != null
            && CacheFreshness.isFresh(
                weather.optLong("observedAt", 0),
                weather.optLong("expiresAt", 0),
                weather.optBoolean("stale", true),
                nowMs);
        JSONObject todayForecast = dailyByDate.get(today);
        String city = nonBlankOr(weather == null ? null : weather.optString("city"), "天气");
        String weatherLabel = null;
        if (todayWeatherReady) {
            weatherLabel = weatherIcon(weather.optString("condition")) + " " + weather.optString("temperatureLabel", "--°");
        }
        String temperatureRange = null;
        if (todayForecast != null) {
            String range = todayForecast.optString("temperatureLabel");
            temperatureRange = range != null && !StringsKt.isBlank(range) ? range : null;
        }
        boolean hasAny = weather != null;
        String cityPart = "天气";
        // cityPart keeps the weather word unless the city contains a non-whitespace code point.
        for (int i = 0, len = city.length(); i < len; i += Character.charCount(city.codePointAt(i))) {
            if (!Character.isWhitespace(city.codePointAt(i))) {
                cityPart = city;
                break;
            }
        }
        String hintLine;
        // The labeled block picks the first available line: current conditions with today's range,
        // then today's range alone, then a pending or pick-a-region prompt. For example, a stale
        // current reading with a fresh forecast range gives "city · today range".
        hint: {
            if (weatherLabel != null) {
                for (int i = 0, len = weatherLabel.length(); i < len; i += Character.charCount(weatherLabel.codePointAt(i))) {
                    if (!Character.isWhitespace(weatherLabel.codePointAt(i))) {
                        StringBuilder leader = new StringBuilder().append(cityPart).append(" · ").append(weatherLabel);
                        String todayPart = "";
                        if (temperatureRange != null) {
                            for (int j = 0, rangeLen = temperatureRange.length(); j < rangeLen; j += Character.charCount(temperatureRange.codePointAt(j))) {
                                if (!Character.isWhitespace(temperatureRange.codePointAt(j))) {
                                    todayPart = " · 今日 " + temperatureRange;
                                    break;
                                }
                            }
                        }
                        hintLine = leader.append(todayPart).toString();
                        break hint;
                    }
                }
            }
            if (temperatureRange != null) {
                for (int i = 0, len = temperatureRange.length(); i < len; i += Character.charCount(temperatureRange.codePointAt(i))) {
                    if (!Character.isWhitespace(temperatureRange.codePointAt(i))) {
                        hintLine = cityPart + " · 今日 " + temperatureRange;
                        break hint;
                    }
                }
            }
            hintLine = hasAny ? cityPart + " · 天气待更新" : "打开知潮选择天气地区";
        }
        views.setTextViewText(R.id.cal_weather_hint, hintLine);
        views.setOnClickPendingIntent(R.id.cal_weather_hint, buildPendingIntent(707, context, "weather"));
        views.setViewVisibility(R.id.cal_weather_hint, View.VISIBLE);

        // The next-item line shares the pet strip's spare room and is hidden when there is nothing
        // upcoming.
        views.setViewVisibility(
            R.id.cal_next,
            petRoom && !Objects.equals(nextScheduleTitle, "暂无后续已同步安排")
                ? View.VISIBLE
                : View.GONE);
        views.setTextViewText(R.id.cal_next, nextScheduleTitle);
        views.setOnClickPendingIntent(
            R.id.cal_next,
            buildPendingIntent(703, context, "schedule?date=" + nextSchedule.getSecond()));
        // Status comes from three states: month synced with a mark on today, month synced without
        // one, or calendar data for another month versus none at all.
        String status = monthReady && markedDays.contains(Integer.valueOf(todayDay)) ?
            "今天有已同步安排" : (monthReady ? "今天暂无已同步安排" : calendarJson != null ?
            "日程标记待更新" : "日程待同步");
        // The suffix notes a stale forecast when weather exists, otherwise the forecast day count
        // when glyphs are shown, otherwise the legend for dots.
        views.setTextViewText(R.id.cal_status, weather != null && dailyByDate.isEmpty() ?
            status + " · 预报待更新" : !dailyByDate.isEmpty() && showWeather ?
            status + " · " + dailyByDate.size() + "天预报" : status + " · 圆点表示日程");
        views.setOnClickPendingIntent(R.id.cal_header, buildPendingIntent(701, context, "schedule?date=" + monthKey + "-" + String.format(Locale.ROOT, "%02d", Integer.valueOf(todayDay))));

        // The grid is rebuilt from scratch on each render so rows from a month with more weeks do
        // not remain.
        views.removeAllViews(R.id.cal_grid);
        // Six-week months on shorter widgets with large text get a smaller day number so rows
        // still fit.
        float dayNumberSp = weeks == 6 && h < 340 && context.getResources().getConfiguration().fontScale > 1.2f ? 13f : 14f;
        for (int week = 0; week < weeks; week += 1) {
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_week);
            for (int day2 = 0; day2 < 7; day2 += 1) {
                // Maps the grid position to a day of month; with the 1st on Wednesday (startDow
                // 2), the first row's cells give -1, 0, 1, ..., so the first two cells are blank.
                int cellIndex = week * 7 + day2 - startDow + 1;
                RemoteViews cell = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_day);
                cell.setTextViewTextSize(R.id.cal_day, TypedValue.COMPLEX_UNIT_SP, dayNumberSp);
                // INVISIBLE keeps the space so every cell lines up when a feature is on but a day
                // lacks data; GONE removes the space when the feature is off.
                cell.setViewVisibility(R.id.cal_glyph, showWeather ? View.INVISIBLE : View.GONE);
                cell.setViewVisibility(R.id.cal_lunar, showLunar ? View.INVISIBLE : View.GONE);
                if (1 <= cellIndex && cellIndex <= daysInMonth) {
                    String dateKey = monthKey + "-" + String.format(Locale.ROOT, "%02d", cellIndex);
                    JSONObject forecast = dailyByDate.get(dateKey);
                    CachedLabel lunarDay = lunarReminderStore.lookupLunar(context, dateKey);
                    String shortLunar = lunarDay.shortLabel;
                    cell.setTextViewText(R.id.cal_lunar, shortLunar);
                    cell.setTextColor(
                        R.id.cal_lunar,
                        context.getColor(lunarDay.festival ? R.color.cal_lunar_festival : R.color.cal_lunar_text));
                    if (showLunar && !StringsKt.isBlank(shortLunar)) {
                        cell.setViewVisibility(R.id.cal_lunar, View.VISIBLE);
                    }
                    cell.setTextViewText(R.id.cal_day, String.valueOf(cellIndex));
                    if (forecast != null) {
                        cell.setTextViewText(R.id.cal_glyph, weatherIcon(forecast.optString("condition")));
                        if (showWeather) cell.setViewVisibility(R.id.cal_glyph, View.VISIBLE);
                    }
                    cell.setViewVisibility(R.id.cal_dot, markedDays.contains(Integer.valueOf(cellIndex)) ? View.VISIBLE : View.GONE);
                    cell.setInt(R.id.cal_dot, "setBackgroundResource", cellIndex == todayDay ? R.drawable.cal_dot_today : R.drawable.cal_dot);
                    cell.setTextColor(R.id.cal_day, context.getColor(cellIndex == todayDay ? R.color.cal_day_today_text : R.color.cal_day_text));
                    cell.setInt(R.id.cal_day, "setBackgroundResource", cellIndex == todayDay ? R.drawable.cal_day_bg_today : R.drawable.cal_day_bg);
                    String contentDescription = dateKey + "，" + lunarDay.longLabel +
                        (lunarDay.festival ? "，" + shortLunar : "") + (cellIndex == todayDay ? "，今天" : "") +
                        (markedDays.contains(Integer.valueOf(cellIndex)) ? "，有日程" : "") +
                        (forecast == null ? "" : "，" + forecast.optString("conditionText") + "，" + forecast.optString("temperatureLabel")) +
                        "，查看当天安排";
                    cell.setContentDescription(R.id.cal_day, contentDescription);
                    // Each day gets its own request code (721 to 751), so tapping any cell opens
                    // that date's schedule.
                    cell.setOnClickPendingIntent(
                        R.id.cal_day,
                        buildPendingIntent(720 + cellIndex, context, "schedule?date=" + dateKey));
                    cell.setOnClickPendingIntent(
                        R.id.cal_cell,
                        buildPendingIntent(720 + cellIndex, context, "schedule?date=" + dateKey));
                } else {
                    // Cells outside the month are blank and silent for screen readers, with no
                    // click target.
                    cell.setTextViewText(R.id.cal_day, "");
                    cell.setContentDescription(R.id.cal_day, "");
                }
                row.addView(R.id.cal_row, cell);
            }
            views.addView(R.id.cal_grid, row);
        }
        return views;
    }

    /**
     * A fraction such as "45/60" gives 45 / 60 * 100 = 75; a zero denominator stays at 1 (so "7/0"
     * gives 700, clamped to 100) and one too large for an int becomes 100. Without a fraction, the
     * first number is used, so "80%" gives 80; text with no digits gives 0.
     */
    public static int parseProgressPercent(String label) {
        String text = StringsKt.trim(label).toString();
        MatchResult fraction = new Regex("(\\d+)\\s*/\\s*(\\d+)").find(text, 0);
        if (fraction != null) {
            int denominator = 1;
            Integer parsedNumerator = StringsKt.toIntOrNull(fraction.getGroupValues().get(1));
            int numerator = parsedNumerator != null ? parsedNumerator.intValue() : 0;
            Integer parsedDenominator = StringsKt.toIntOrNull(fraction.getGroupValues().get(2));
            if (parsedDenominator != null) {
                if (parsedDenominator >= 1) denominator = parsedDenominator;
            } else {
                denominator = 100;
            }
            return Math.max(0, Math.min(100, (int) ((double) numerator / denominator * 100)));
        }
        MatchResult number = new Regex("\\d+").find(text, 0);
        if (number != null) {
            String digits = number.getValue();
            Integer value = StringsKt.toIntOrNull(digits);
            if (value != null) {
                return Math.max(0, Math.min(100, value));
            }
        }
        return 0;
    }

    /**
     * Observed weather that fails the freshness check shows an "update pending" label instead of
     * an age, so old readings are not presented as recent.
     */
    public static String weatherUpdatedText(JSONObject weather) {
        if (weather == null) return "打开知潮同步";
        long now = System.currentTimeMillis();
        if (!CacheFreshness.isFresh(
            weather.optLong("observedAt", 0),
            weather.optLong("expiresAt", 0),
            weather.optBoolean("stale", true),
            now)) return "天气待更新";
        try {
            return formatUpdatedAt(
                new JSONObject().put("updatedAt", weather.optLong("observedAt", 0)));
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown as is;
        // callers write "throw rethrowUnchecked(e)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
