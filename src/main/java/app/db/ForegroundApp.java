package app.db;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import app.overlay.ForegroundEvent;

import expo.modules.floatingoverlay.DodoRhythmService;

/**
 * Usage-stats helpers: whether the user gave this app usage access, and which app is in front.
 */
public final class ForegroundApp {
    private ForegroundApp() {
    }

    /**
     * Usage access is a special access the user turns on in settings. The app op says so; when it
     * is left at its default, the PACKAGE_USAGE_STATS permission decides.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = Build.VERSION.SDK_INT >= 29
                ? appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                : appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * The app that last came to the front since `sinceMillis`, or null when no app did (or there
     * is no usage access).
     */
    public static String getForegroundPackage(Context context, long sinceMillis) {
        ForegroundEvent event = lastForegroundEvent(context, sinceMillis);
        return event != null ? event.packageName : null;
    }

    /** The last move of an app to the front since `sinceMillis`, with when it came. */
    public static ForegroundEvent lastForegroundEvent(Context context, long sinceMillis) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null || !hasUsageAccess(context)) {
            return null;
        }
        UsageEvents events = usm.queryEvents(sinceMillis, System.currentTimeMillis());
        UsageEvents.Event event = new UsageEvents.Event();
        ForegroundEvent last = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                last = new ForegroundEvent(event.getTimeStamp(), event.getPackageName(), event.getClassName());
            }
        }
        return last;
    }

    /** Starts the usage-rhythm service with `action`; false when the system refuses. */
    public static boolean startWithAction(Context context, String action) {
        try {
            Intent intent = new Intent(context, DodoRhythmService.class).setAction(action);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The emoji font provider as the emoji library's default configuration finds it: the content
     * provider of a system app that answers the font-loading action; null when there is none.
     */
    public static app.fonts.FontProviderRef resolveFontProvider(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            android.content.pm.ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new app.fonts.FontProviderRef(new app.fonts.ProviderFontRequestWorker(context, provider.authority));
            }
        }
        return null;
    }

    /** The cursor's long at column, null when SQL NULL (the media library's row readers use it). */
    public static Long access(android.database.Cursor cursor, int column) {
        return cursor.isNull(column) ? null : cursor.getLong(column);
    }

    /** The cursor's int at column, null when SQL NULL. */
    public static Integer deserialize(android.database.Cursor cursor, int column) {
        return cursor.isNull(column) ? null : cursor.getInt(column);
    }

    /** A media row's content URI by its MediaStore media type (1 image, 2 audio, 3 video, else files). */
    public static android.net.Uri contentUri(long id, Integer mediaType) {
        int type = mediaType == null ? 0 : mediaType;
        android.net.Uri base = type == 1 ? android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type == 2 ? android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : type == 3 ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : android.provider.MediaStore.Files.getContentUri("external");
        return android.content.ContentUris.withAppendedId(base, id);
    }
}
