/*
 * Wraps Android notification, foreground-service, vibration, content-query and keyguard calls as
 * static helpers for three channel ids: "focus_guard", "focus_guard_nudge" and "plan_alarm_v3". A
 * builder only shows on a channel whose id matches one created here and registered with
 * NotificationManager, so the ids in builders and channel factories must stay in step. The setter
 * helpers change only the channel object passed in, so they must run before registration, after
 * which Android ignores most changes to sound, vibration and importance.
 */
package app.notify;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.VibrationEffect;

import com.facebook.react.bridge.ReactApplicationContext;
import com.syvato.zhichao.AlarmActivity;
import com.syvato.zhichao.FocusGuardService;

public abstract class NotificationHelper {
    public static Notification.Builder newFocusGuardBuilder(FocusGuardService service) {
        return new Notification.Builder(service, "focus_guard");
    }

    public static Notification.Builder newNudgeBuilder(FocusGuardService service) {
        return new Notification.Builder(service, "focus_guard_nudge");
    }

    public static NotificationChannel createFocusGuardChannel() {
        // Importance 2 is IMPORTANCE_LOW: shown without sound or heads-up, suiting an ongoing
        // status notice.
        return new NotificationChannel("focus_guard", "专注监督", 2);
    }

    public static NotificationChannel createNudgeChannel() {
        // Importance 4 is IMPORTANCE_HIGH, allowing heads-up display.
        return new NotificationChannel("focus_guard_nudge", "专注提醒", 4);
    }

    public static NotificationChannel getPlanAlarmChannel(NotificationManager nm) {
        // Returns null when this channel was never registered, letting callers check before
        // creating it.
        return nm.getNotificationChannel("plan_alarm_v3");
    }

    public static NotificationChannel createPlanAlarmChannel() {
        return new NotificationChannel("plan_alarm_v3", "计划闹钟提醒", 4);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // The started service must call startForeground soon after, or the system stops it with an
        // error.
        context.startForegroundService(intent);
    }

    public static void startForegroundServiceFromRn(ReactApplicationContext context, Intent intent) {
        // Same call through the React Native application context.
        context.startForegroundService(intent);
    }

    public static void doNothing() {
        // intentionally empty
    }

    // Setter helpers
    public static void disableVibration(NotificationChannel ch) {
        ch.enableVibration(false);
    }

    public static void setLockscreenPublic(NotificationChannel ch) {
        ch.setLockscreenVisibility(1); // VISIBILITY_PUBLIC
    }

    public static void hideBadge(NotificationChannel ch) {
        ch.setShowBadge(false);
    }

    public static void setFocusDescription(NotificationChannel ch) {
        ch.setDescription("专注进行中的常驻提示");
    }

    public static void setLeaveFocusDescription(NotificationChannel ch) {
        ch.setDescription("离开专注时朵朵喊你回来");
    }

    public static void setPlanReminderDescription(NotificationChannel ch) {
        ch.setDescription("计划到点的闹钟式持续提醒");
    }

    public static void silenceChannel(NotificationChannel ch) {
        // Null sound and null audio attributes leave the channel silent.
        ch.setSound(null, null);
    }

    public static VibrationEffect createWaveform(long[] pattern) {
        // Repeat index 0 loops the whole pattern until the vibration is cancelled.
        return VibrationEffect.createWaveform(pattern, 0);
    }

    public static Cursor queryContent(ContentResolver resolver, Uri uri, String[] projection, Bundle args) {
        // No cancellation signal is passed, so the query cannot be aborted, and the cursor may be
        // null.
        return resolver.query(uri, projection, args, null);
    }

    public static void dismissKeyguard(KeyguardManager km, AlarmActivity activity) {
        // A null callback means success or failure of the dismissal is not reported back.
        km.requestDismissKeyguard(activity, null);
    }
}
