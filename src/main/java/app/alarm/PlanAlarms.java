package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.syvato.zhichao.MainActivity;
import com.syvato.zhichao.PlanAlarmReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * The system alarms behind plan reminders: one exact alarm per reminderId, whose broadcast reaches
 * PlanAlarmReceiver with the reminder's id, title and body.
 */
public final class PlanAlarms {
    private PlanAlarms() {
    }

    /**
     * The broadcast for one reminder. The id is part of the intent's data, so the PendingIntent
     * matches by id alone and a cancel needs no title or body.
     */
    public static PendingIntent createAlarmReceiverIntent(Context context, String reminderId, String title, String body) {
        Intent intent = new Intent(context, PlanAlarmReceiver.class)
                .setData(Uri.fromParts("plan-alarm", reminderId, null))
                .putExtra("reminderId", reminderId)
                .putExtra("title", title)
                .putExtra("body", body);
        return PendingIntent.getBroadcast(context, reminderId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets the reminder's alarm at atMillis, replacing any earlier one for the same id. It rings
     * like an alarm clock; without the exact-alarm access the system may deliver it a little late.
     */
    public static void scheduleAlarm(Context context, String reminderId, String title, String body, long atMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = createAlarmReceiverIntent(context, reminderId, title, body);
        if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atMillis, operation);
            return;
        }
        PendingIntent show = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(atMillis, show), operation);
    }

    /** The next hour:minute in local time that is still ahead: today's, or else tomorrow's. */
    public static long nextTriggerMillis(int hour, int minute) {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Retires the native alarm pipeline: cancels every saved alarm, drops the records and marks
     * the pipeline retired, so a broadcast already on its way rings nothing. Returns how many
     * alarms were cancelled.
     */
    public static int cancelAllAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        context.getSharedPreferences("huaipet_plan_alarms", Context.MODE_PRIVATE).edit()
                .putBoolean("ringing_pipeline_retired", true).commit();
        JSONArray alarms = LunarReminderStore.loadAlarms(context);
        int cancelled = 0;
        for (int i = 0; i < alarms.length(); i++) {
            JSONObject alarm = alarms.optJSONObject(i);
            String reminderId = alarm != null ? alarm.optString("reminderId") : "";
            if (reminderId.isEmpty()) {
                continue;
            }
            alarmManager.cancel(createAlarmReceiverIntent(context, reminderId, "", ""));
            LunarReminderStore.removeAlarm(context, reminderId);
            cancelled++;
        }
        return cancelled;
    }
}
