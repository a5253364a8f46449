/*
 * Exposes alarm scheduling, cancellation, id queries and permission checks to React Native
 * JavaScript under the module name "PlanAlarm". Scheduling calls pass the alarm to PlanAlarms,
 * save a record in LunarReminderStore and then remove the id from ReminderStore.watchdog. Cancel
 * undoes those steps and stops PlanAlarmRingingService if it is ringing the same id. Query methods
 * swallow errors and resolve whatever they collected. Settings openers try a specific system
 * screen, fall back to the app-details page, and resolve a status string telling JS which path
 * worked.
 */
package com.syvato.zhichao

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray

import app.alarm.LunarReminderStore
import app.alarm.PlanAlarms
import app.overlay.ReminderStore

import java.util.HashSet

import org.json.JSONArray

class PlanAlarmModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "PlanAlarm"

    /**
     * Shared fallback for both settings openers; returns false when no activity resolves the
     * app-details intent or starting it throws.
     */
    private fun openApplicationDetails(): Boolean {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.parse("package:${reactContext.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return startSettingsActivity(intent)
    }

    @ReactMethod
    fun ackPendingDone(ids: ReadableArray) {
        // Null and empty entries are dropped, and duplicate ids collapse in the set before the
        // single removal call; any failure is swallowed and JS gets no result.
        val dismissed = HashSet<String>()
        try {
            for (i in 0 until ids.size()) {
                val id = ids.getString(i)
                if (!id.isNullOrEmpty()) dismissed.add(id)
            }
            LunarReminderStore.removePendingDone(reactContext, dismissed)
        } catch (_: Exception) {}
    }

    /**
     * The exact-alarm permission check exists from API 31, so older versions resolve true; an
     * error resolves false.
     */
    @ReactMethod
    fun canScheduleExactAlarms(promise: Promise) {
        try {
            val am = reactContext.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager
            promise.resolve(if (Build.VERSION.SDK_INT >= 31) am.canScheduleExactAlarms() else true)
        } catch (e: Exception) {
            promise.resolve(false)
        }
    }

    /**
     * 能否使用通知全屏意图（Android 14 起需检查权限）。低版本恒 true。
     */
    @ReactMethod
    fun canUseFullScreenIntent(promise: Promise) {
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                val nm = reactContext.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
                promise.resolve(nm.canUseFullScreenIntent())
            } else {
                promise.resolve(true)
            }
        } catch (e: Exception) {
            // Errors resolve true here, while canScheduleExactAlarms resolves false on error.
            promise.resolve(true)
        }
    }

    @ReactMethod
    fun cancel(reminderId: String) {
        // All steps share one try, so if an earlier call throws, the later store removals and the
        // ringing stop are skipped without any signal to JS.
        try {
            val am = reactContext.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager
            // Title and body are empty because AlarmManager.cancel matches PendingIntents with
            // Intent.filterEquals, which ignores extras.
            val pi = PlanAlarms.createAlarmReceiverIntent(reactContext, reminderId, "", "")
            am.cancel(pi)
            LunarReminderStore.removeAlarm(reactContext, reminderId)
            ReminderStore.watchdog.dismissReminder(reactContext, reminderId)
            LunarReminderStore.removeFiredReminder(reactContext, reminderId)

            // 如果正在响这个提醒，停掉响铃
            if (PlanAlarmRingingService.currentReminderId == reminderId) {
                // A RING_STOP command is sent only when the service's current id equals the
                // cancelled one, so cancelling another reminder leaves ringing alone.
                val stopIntent = Intent(reactContext, PlanAlarmRingingService::class.java)
                    .setAction("com.syvato.zhichao.RING_STOP")
                reactContext.startService(stopIntent)
            }
        } catch (e: Exception) {}
    }

    @ReactMethod
    fun drainPendingDone(promise: Promise) {
        val array = Arguments.createArray()
        // A failure partway through still resolves the ids pushed before it.
        try {
            for (id in LunarReminderStore.getPendingDone(reactContext)) {
                array.pushString(id)
            }
        } catch (e: Exception) {}
        promise.resolve(array)
    }

    @ReactMethod
    fun getFiredIds(promise: Promise) {
        val array = Arguments.createArray()
        // As with drainPendingDone, an error mid-loop resolves a partial array rather than
        // rejecting.
        try {
            for (id in LunarReminderStore.getFiredReminderIds(reactContext)) {
                array.pushString(id)
            }
        } catch (e: Exception) {}
        promise.resolve(array)
    }

    @ReactMethod
    fun getScheduledIds(promise: Promise) {
        val array = Arguments.createArray()
        try {
            // Reads the stored "alarms" JSON directly instead of through LunarReminderStore;
            // unparsable JSON counts as an empty list, and entries that are not objects or lack a
            // reminderId are skipped, e.g. [{"reminderId":"a"},5,{"x":1}] resolves ["a"].
            val prefs = reactContext.getSharedPreferences("huaipet_plan_alarms", Context.MODE_PRIVATE)
            val json = prefs.getString("alarms", "[]") ?: "[]"
            val arr = try { JSONArray(json) } catch (e: Exception) { JSONArray() }
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val id = obj.optString("reminderId")
                if (id.isNotEmpty()) array.pushString(id)
            }
        } catch (e: Exception) {}
        promise.resolve(array)
    }

    @ReactMethod
    fun isIgnoringBatteryOptimizations(promise: Promise) {
        try {
            val pm = reactContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            promise.resolve(pm.isIgnoringBatteryOptimizations(reactContext.packageName))
        } catch (e: Exception) {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun retireLegacyAlarms(promise: Promise) {
        try {
            // Resolves the value returned by PlanAlarms.cancelAllAlarms, or 0 when it throws.
            val removed = PlanAlarms.cancelAllAlarms(reactContext)
            promise.resolve(removed)
        } catch (e: Exception) {
            promise.resolve(0)
        }
    }

    @ReactMethod
    fun openBatteryOptimizationSettings(promise: Promise) {
        // If this check throws, the method falls through to opening settings instead of resolving
        // early.
        try {
            val pm = reactContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (pm.isIgnoringBatteryOptimizations(reactContext.packageName)) {
                promise.resolve("already_unrestricted")
                return
            }
        } catch (_: Exception) {}

        // The general battery-optimization list carries no package data, so it is tried before the
        // per-app details page.
        val listIntent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (startSettingsActivity(listIntent)) {
            promise.resolve("opened_list")
            return
        }

        if (openApplicationDetails()) {
            promise.resolve("opened_app_details")
            return
        }

        promise.resolve("unavailable")
    }

    @ReactMethod
    fun openExactAlarmSettings(promise: Promise) {
        // Below Android 12 exact alarms need no user grant, so nothing is opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            promise.resolve("already_granted")
            return
        }

        try {
            val am = reactContext.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager
            if (am.canScheduleExactAlarms()) {
                promise.resolve("already_granted")
                return
            }
        } catch (_: Exception) {}

        val exactIntent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
            .setData(Uri.parse("package:${reactContext.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (startSettingsActivity(exactIntent)) {
            promise.resolve("opened")
            return
        }

        if (openApplicationDetails()) {
            promise.resolve("opened_app_details")
            return
        }

        promise.resolve("unavailable")
    }

    private fun startSettingsActivity(intent: Intent): Boolean {
        return try {
            // Checking resolveActivity first avoids an ActivityNotFoundException; any other
            // exception also returns false so callers move on to their next fallback.
            if (intent.resolveActivity(reactContext.packageManager) == null) return false
            reactContext.startActivity(intent)
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * 拉起“允许全屏意图”设置页（Android 14+）。
     */
    @ReactMethod
    fun openFullScreenIntentSettings() {
        try {
            // Unlike the other openers this reports nothing to JS and skips the resolveActivity
            // check; below API 34 it does nothing, and failures are silently dropped.
            if (Build.VERSION.SDK_INT >= 34) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)
                    .setData(Uri.parse("package:${reactContext.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                reactContext.startActivity(intent)
            }
        } catch (_: Exception) {}
    }

    @ReactMethod
    fun schedule(reminderId: String, title: String, body: String, triggerAtMillis: Double, promise: Promise) {
        // JS numbers arrive as Double; toLong drops any fractional milliseconds.
        val triggerAt = triggerAtMillis.toLong()
        // If scheduleAlarm throws, no record is saved and JS gets false; if a later store call
        // throws, the alarm is already set but JS still gets false.
        try {
            PlanAlarms.scheduleAlarm(reactContext, reminderId, title, body, triggerAt)
            // 保存闹钟记录
            LunarReminderStore.saveAlarm(reactContext, reminderId, title, body, triggerAt, false, -1, -1)
            ReminderStore.watchdog.removeReminder(reactContext, reminderId)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun scheduleDaily(reminderId: String, title: String, body: String, hour: Double, minute: Double, promise: Promise) {
        // Values are truncated and not range-checked here; PlanAlarmReceiver later deletes a daily
        // record whose saved hour or minute falls outside 0..23 or 0..59 instead of rescheduling
        // it.
        val h = hour.toInt()
        val m = minute.toInt()
        try {
            val triggerAt = PlanAlarms.nextTriggerMillis(h, m)
            PlanAlarms.scheduleAlarm(reactContext, reminderId, title, body, triggerAt)
            // 保存闹钟记录，标记为每日重复
            LunarReminderStore.saveAlarm(reactContext, reminderId, title, body, triggerAt, true, h, m)
            ReminderStore.watchdog.removeReminder(reactContext, reminderId)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun scheduleTest(seconds: Double, promise: Promise) {
        val s = seconds.toLong()
        // Example: seconds 10 at now 1,000,000 gives 1,010,000; the fixed id "__test__" lets
        // cancel("__test__") target this alarm.
        val triggerAt = s * 1000L + System.currentTimeMillis()
        schedule("__test__", "⏰ 测试闹钟", "闹钟式持续响铃测试——点“停止”结束，或“5分钟后提醒”。", triggerAt.toDouble(), promise)
    }

    /** 手动停掉当前的响铃。 */
    @ReactMethod
    fun stopRinging() {
        try {
            // Sends RING_STOP regardless of which reminder is ringing, unlike cancel.
            val stopIntent = Intent(reactContext, PlanAlarmRingingService::class.java)
                .setAction("com.syvato.zhichao.RING_STOP")
            reactContext.startService(stopIntent)
        } catch (_: Exception) {}
    }

    companion object {
        const val FOCUS_COMPLETION_ALARM_ID = "focus-session-complete"
    }
}
