/*
 * Handles an alarm broadcast carrying reminderId, title and body extras. It checks a retirement
 * flag, looks up the saved alarm record, records a fired candidate in ReminderStore, starts
 * PlanAlarmRingingService with RING_START, then reschedules a daily alarm for its next occurrence
 * or deletes a one-shot record. Any reminder with no saved record is dismissed without ringing.
 */
package com.syvato.zhichao

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import app.alarm.LunarReminderStore
import app.alarm.PlanAlarms
import app.overlay.ReminderCandidate
import app.overlay.ReminderStore

class PlanAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val reminderId = intent.getStringExtra("reminderId") ?: "__unknown__"
        val title = intent.getStringExtra("title") ?: "计划提醒"
        val body = intent.getStringExtra("body") ?: ""
        // Reading the flag fails open: any preferences error counts as not retired.
        val retired = try {
            val ringingPrefs = context.getSharedPreferences("huaipet_plan_alarms", Context.MODE_PRIVATE)
            ringingPrefs.getBoolean("ringing_pipeline_retired", false)
        } catch (_: Exception) {
            false
        }

        if (retired) {
            ReminderStore.watchdog.dismissReminder(context, reminderId)
            return
        }

        val savedAlarm = LunarReminderStore.findAlarm(context, reminderId)
        if (savedAlarm == null) {
            ReminderStore.watchdog.dismissReminder(context, reminderId)
            return
        }

        // A record without triggerAt is treated as due now.
        val scheduledTriggerAtMillis = savedAlarm.optLong("triggerAt", System.currentTimeMillis())

        LunarReminderStore.removeFiredReminder(context, reminderId)

        // 记录已响起的提醒，触发时间不晚于当前时间
        val now = System.currentTimeMillis()
        // Locking the watchdog object serializes this write with other code in the process that
        // locks the same object.
        synchronized(ReminderStore.watchdog) {
            if (!reminderId.isNullOrEmpty()) {
                ReminderStore.saveCandidate(
                    context,
                    ReminderCandidate(
                        reminderId,
                        title,
                        body,
                        if (scheduledTriggerAtMillis > now) {
                            now
                        } else {
                            scheduledTriggerAtMillis
                        },
                        now,
                        1,
                        0L
                    )
                )
            }
        }

        val ringIntent = Intent(context, PlanAlarmRingingService::class.java)
            .setAction("com.syvato.zhichao.RING_START")
            .putExtra("reminderId", reminderId)
            .putExtra("title", title)
            .putExtra("body", body)
        // The flag is read again just before ringing, so retirement set after the first check
        // still suppresses the service start; the candidate saved above stays unless
        // dismissReminder removes it.
        val retiredNow = try {
            val ringingPrefs = context.getSharedPreferences("huaipet_plan_alarms", Context.MODE_PRIVATE)
            ringingPrefs.getBoolean("ringing_pipeline_retired", false)
        } catch (_: Exception) {
            false
        }
        if (retiredNow) {
            ReminderStore.watchdog.dismissReminder(context, reminderId)
            return
        }
        // A failed service start is swallowed so the daily rescheduling or record removal below
        // still runs.
        try {
            // 启动闹钟式持续响铃服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(ringIntent)
            } else {
                context.startService(ringIntent)
            }
        } catch (e: Exception) {
            // 启动服务失败不影响主流程
        }

        // 如果是周期重复，重新安排下次闹钟
        if (savedAlarm.optBoolean("repeatDaily", false)) {
            val repeatHour = savedAlarm.optInt("hour", -1)
            val repeatMinute = savedAlarm.optInt("minute", -1)
            // One-shot records are saved with hour and minute -1, and missing fields default to
            // -1, so only valid daily times are rescheduled.
            if (repeatHour in 0..23 && repeatMinute in 0..59) {
                val nextTriggerAt = PlanAlarms.nextTriggerMillis(repeatHour, repeatMinute)
                PlanAlarms.scheduleAlarm(context, reminderId, title, body, nextTriggerAt)
                // 更新保存的触发时间
                LunarReminderStore.saveAlarm(context, reminderId, title, body, nextTriggerAt, true, repeatHour, repeatMinute)
            } else {
                // Hour/minute out of range: remove the alarm instead of rescheduling.
                LunarReminderStore.removeAlarm(context, reminderId)
            }
        } else {
            // 非重复闹钟，触发后从存储中移除
            LunarReminderStore.removeAlarm(context, reminderId)
        }
    }
}
