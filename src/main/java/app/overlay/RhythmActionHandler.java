/*
 * Packs four actions behind a single Function1, chosen by kind at construction. Kind 0 opens
 * usage-access settings, kind 1 opens notification settings, kind 2 turns the rhythm feature on,
 * and any other kind turns it off. Each action reaches a context through getAppContext() on its
 * owning FloatingOverlayController. When none is available, the action returns null or FALSE
 * without doing anything. The on and off paths write the same enabled preference key.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.floatingoverlay.DodoRhythmService;

import kotlin.jvm.functions.Function1;

import app.db.ForegroundApp;
import kotlin.jvm.internal.Intrinsics;

public final class RhythmActionHandler implements Function1 {
    public final int kind;
    public final FloatingOverlayController owner;

    public RhythmActionHandler(FloatingOverlayController floatingOverlayController, int kind) {
        this.kind = kind;
        this.owner = floatingOverlayController;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be an Object[], or the cast throws ClassCastException. Its
                // contents are otherwise ignored.
                Intrinsics.checkNotNullParameter((Object[]) obj, "it");
                Context reactContext = this.owner.getAppContext().b.f();
                if (reactContext != null) {
                    Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                    intent.setData(Uri.parse("package:" + reactContext.getPackageName()));
                    // FLAG_ACTIVITY_NEW_TASK is needed because these activities are started from a
                    // non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        reactContext.startActivity(intent);
                    } catch (Throwable th) {
                        // If the usage-access screen cannot be started, the general Settings
                        // screen is opened instead.
                        Intent intent2 = new Intent("android.settings.SETTINGS");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        reactContext.startActivity(intent2);
                    }
                }
                return null;
            case 1:
                Intrinsics.checkNotNullParameter((Object[]) obj, "it");
                ReactApplicationContext reactContext2 = this.owner.getAppContext().b.f();
                if (reactContext2 == null) {
                    return Boolean.FALSE;
                }
                // The channel is created first so that the channel page it opens exists.
                RhythmNotifications.ensureChannel(reactContext2);
                Intent channelIntent;
                // API 26 and later can open one channel's settings page by its id. Older releases
                // only offer the app-wide page, which takes legacy app_package and app_uid extras.
                if (Build.VERSION.SDK_INT >= 26) {
                    channelIntent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    channelIntent.putExtra("android.provider.extra.APP_PACKAGE", reactContext2.getPackageName());
                    channelIntent.putExtra("android.provider.extra.CHANNEL_ID", "dodo_rhythm");
                } else {
                    channelIntent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    channelIntent.putExtra("app_package", reactContext2.getPackageName());
                    channelIntent.putExtra("app_uid", reactContext2.getApplicationInfo().uid);
                }
                channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    reactContext2.startActivity(channelIntent);
                } catch (Throwable th) {
                    // TRUE means only that the settings screen was launched, not that anything was
                    // changed.
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            case 2:
                Intrinsics.checkNotNullParameter((Object[]) obj, "it");
                Context reactContext3 = this.owner.getAppContext().b.f();
                if (reactContext3 == null) {
                    return Boolean.FALSE;
                }
                boolean running = DodoRhythmService.running;
                // Both usage access and the overlay permission are required. If either is missing,
                // FALSE is returned and the stored flag is left untouched.
                if (ForegroundApp.hasUsageAccess(reactContext3) && Settings.canDrawOverlays(reactContext3)) {
                    reactContext3.getSharedPreferences("zhichao_dodo_rhythm", 0).edit().putBoolean("enabled", true).apply();
                    // The persisted flag is written before start is attempted, so the result of
                    // startWithAction becomes the return value without undoing that write.
                    return ForegroundApp.startWithAction(reactContext3, "manual_start");
                }
                return Boolean.FALSE;
            default:
                Intrinsics.checkNotNullParameter((Object[]) obj, "it");
                ReactApplicationContext reactContext4 = owner.getAppContext().b.f();
                if (reactContext4 != null) {
                    reactContext4.getSharedPreferences("zhichao_dodo_rhythm", 0).edit().putBoolean("enabled", false).apply();
                    View view = owner.companionRoot;
                    // When the companion view is currently attached to a window, the companion
                    // service is started before the rhythm service is stopped.
                    if (view != null && view.isAttachedToWindow()) {
                        FloatingOverlayController.startCompanionService(reactContext4);
                    }
                    reactContext4.stopService(new Intent(reactContext4, DodoRhythmService.class));
                }
                return null;
        }
    }
}
