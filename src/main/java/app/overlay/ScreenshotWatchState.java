/*
 * Process-wide static state for spotting new screenshots in the device's image store. While active
 * is true and read permission is held, queryLatestScreenshot fetches the single newest image. It
 * keeps the image only if it falls within a time window and its path or name looks like a
 * screenshot. It then drops URIs already in a bounded recent set and posts a DispatchTask to the
 * main thread. stop unregisters the observer, clears every field and quits the observer thread. A
 * SecurityException during a query also calls stop, ending the watch.
 */
package app.overlay;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;

import webview.bridge.DispatchTask;
import compat.ReceiverCompat;
import util.HashUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;

public final class ScreenshotWatchState {
    /**
     * Created in the static initializer on the main looper, so posted DispatchTasks run on the UI
     * thread.
     */
    public static final Handler mainHandler;
    /**
     * Insertion-ordered set of recently dispatched image URIs, guarded by its own monitor and
     * capped at 30 entries.
     */
    public static final LinkedHashSet<String> recentUris;
    public static UriHandler listener;
    public static HandlerThread observerThread;
    public static long sinceMillis;
    public static Context appContext;
    public static final ScreenshotWatchState INSTANCE = new ScreenshotWatchState();
    /**
     * volatile so that a query running on another thread sees stop's write.
     */
    public static volatile boolean active;
    public static MediaChangeObserver observer;

    /**
     * Synchronized on INSTANCE. Failure to unregister the observer is ignored so that the rest of
     * the reset still runs.
     */
    public final synchronized void stop() {
        if (appContext != null) {
            if (observer != null) {
                try {
                    Context context = appContext;
                    if (context != null) {
                        MediaChangeObserver observer2 = observer;
                        if (observer2 != null) {
                            context.getContentResolver().unregisterContentObserver(observer2);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        observer = null;
        appContext = null;
        listener = null;
        active = false;
        if (observerThread != null) {
            HandlerThread handlerThread = observerThread;
            if (handlerThread != null) {
                // quitSafely lets messages already due finish before the thread's looper ends.
                handlerThread.quitSafely();
            }
            observerThread = null;
        }
        // Clearing the set means a watch started later can dispatch URIs seen before.
        synchronized (recentUris) {
            recentUris.clear();
        }
    }

    public static final void queryLatestScreenshot(Context context) {
        // Returns at once once stop has run or the read permission is gone.
        if (active && hasReadPermission(context)) {
            ArrayList projection = CollectionsKt.arrayListOf(new String[]{"_id", "_display_name", "date_added", "date_modified"});
            // relative_path exists only from API 29, so earlier releases match on the display name
            // alone.
            if (Build.VERSION.SDK_INT >= 29) {
                projection.add("relative_path");
            }
            try {
                Cursor cursor;
                // On API 26 and later, sort and limit go in query-argument keys, where sort
                // direction 1 means descending. Older releases append LIMIT 1 to the sort-order
                // string.
                if (Build.VERSION.SDK_INT >= 26) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("android:query-arg-sort-columns", new String[]{"date_added"});
                    bundle.putInt("android:query-arg-sort-direction", 1);
                    bundle.putInt("android:query-arg-limit", 1);
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] columns = (String[]) projection.toArray(new String[0]);
                    cursor = ReceiverCompat.queryWithBundle(contentResolver, externalContentUri, columns, bundle);
                } else {
                    ContentResolver contentResolver2 = context.getContentResolver();
                    String[] columns2 = (String[]) projection.toArray(new String[0]);
                    cursor = contentResolver2.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns2, null, null, "date_added DESC LIMIT 1");
                }
                if (cursor == null) {
                    return;
                }
                try {
                    if (cursor.moveToFirst()) {
                        long imageId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        if (displayName == null) {
                            displayName = "";
                        }
                        // The column is read only when it was added to the projection.
                        String rawPath = Build.VERSION.SDK_INT >= 29 ? cursor.getString(cursor.getColumnIndexOrThrow("relative_path")) : "";
                        String relativePath = rawPath != null ? rawPath : "";
                        // date_added and date_modified are in seconds. The later of the two,
                        // converted to milliseconds, is used.
                        long takenAt = Math.max(cursor.getLong(cursor.getColumnIndexOrThrow("date_added")) * 1000, cursor.getLong(cursor.getColumnIndexOrThrow("date_modified")) * 1000);
                        // Example: with sinceMillis 100,000, an image at 99,000 passes the
                        // 2-second grace (it is at least 98,000), but at a now of 135,000 it is
                        // 36,000 ms old and is dropped.
                        long now = System.currentTimeMillis();
                        // Only images added since watching began and within the last 30 seconds count.
                        if (takenAt >= sinceMillis - 2000 && now - takenAt <= 30000 && isScreenshotPath(relativePath, displayName)) {
                            Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                            String uriString = imageUri.toString();
                            Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                            boolean isNew;
                            synchronized (recentUris) {
                                // add returns false for a URI already present, so it is not
                                // dispatched again and keeps its first position. A new URI can
                                // push the size to 31, and the oldest entry is then evicted.
                                isNew = recentUris.add(uriString);
                                if (isNew) {
                                    while (recentUris.size() > 30) {
                                        recentUris.remove(CollectionsKt.first(recentUris));
                                    }
                                }
                            }
                            if (isNew) {
                                mainHandler.post(new DispatchTask(imageUri, 26, context));
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Closes the cursor without hiding the original error, then rethrows it into
                    // the catches below.
                    CloseableKt.closeFinally(cursor, th);
                    throw th;
                }
                cursor.close();
            } catch (SecurityException e) {
                // Losing permission ends the whole watch.
                ReminderStore.diagnostics.appendDiagnostic(context, "screenshot_media_permission_lost", e);
                INSTANCE.stop();
            } catch (Exception e) {
                // Any other failure is only logged; the watch stays active for the next change.
                ReminderStore.diagnostics.appendDiagnostic(context, "screenshot_media_query_deferred", e);
            }
        }
    }

    public static boolean isScreenshotPath(String relativePath, String displayName) {
        // Lowercased with Locale.ROOT so that matching does not depend on the device locale. The
        // test then looks for English and Chinese screenshot keywords.
        String joinedPath = HashUtil.joinWithSeparator(relativePath, "/", displayName);
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String lowerCase = joinedPath.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return StringsKt.contains(lowerCase, "screenshot", false) || StringsKt.contains(lowerCase, "screen_shot", false) || StringsKt.contains(lowerCase, "screen capture", false) || StringsKt.contains(lowerCase, "screen_capture", false) || StringsKt.contains(lowerCase, "截屏", false) || StringsKt.contains(lowerCase, "截图", false) || StringsKt.contains(lowerCase, "屏幕截图", false);
    }

    public static boolean hasReadPermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
        // The check passes only when the call returns 0.
        return D.PermissionChecker.checkPermission(context, permission) == 0;
    }

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        recentUris = new LinkedHashSet<>();
    }
}
