/*
 * Runs a foreground guard for a focus session that ends at a time passed in the start intent.
 * onStartCommand checks that time and usage access, registers two notification channels, shows the
 * ongoing notification under id 40601 and schedules guardRunnable 3 s later on the main handler.
 * focusEndTime and whitelist are refreshed on each start command and live on the instance that the
 * runnable receives, while showBlockedNotification posts the tap-to-return nudge under id 40602.
 */
package com.syvato.zhichao

import app.notify.NotificationHelper
import app.tasks3.TaskRunnable
import app.db.ForegroundApp

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

class FocusGuardService : Service() {
  val handler = Handler(Looper.getMainLooper())
  /**
   * Epoch milliseconds from the "endAt" extra; 0 when the extra is absent.
   */
  var focusEndTime = 0L
  var whitelist = setOf<String>()
  var lastTime = 0L
  var statusText = ""
  // Every 3 s: stops at the end time, else reads which app came to the front and nudges.
  private val guardRunnable = TaskRunnable(2, this)

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onDestroy() {
    // Removing pending runs keeps a queued tick from firing after the service is gone.
    handler.removeCallbacks(guardRunnable)
    val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    nm.cancel(40602)
    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    if (intent?.action == ACTION_STOP) {
      stopSelf()
      return START_NOT_STICKY
    }

    focusEndTime = intent?.getLongExtra("endAt", 0L) ?: 0L
    whitelist =
      intent
        ?.getStringArrayListExtra("whitelist")
        ?.toSet() ?: emptySet()

    // An end time of 0 or any past instant, or no usage access, stops the service instead of
    // guarding.
    if (focusEndTime <= System.currentTimeMillis() ||
      !ForegroundApp.hasUsageAccess(this)
    ) {
      stopSelf()
      return START_NOT_STICKY
    }

    val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    NotificationHelper.doNothing()
    val warnChannel =
      NotificationHelper.createFocusGuardChannel().apply {
        NotificationHelper.setFocusDescription(this)
        NotificationHelper.hideBadge(this)
      }
    nm.createNotificationChannel(warnChannel)
    NotificationHelper.doNothing()
    val nudgeChannel = NotificationHelper.createNudgeChannel()
    NotificationHelper.setLeaveFocusDescription(nudgeChannel)
    nm.createNotificationChannel(nudgeChannel)

    // Ongoing notification shown while the guard runs.
    val notification =
      NotificationHelper.newFocusGuardBuilder(this)
        .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
        .setContentTitle("专注进行中")
        .setContentText("离开知潮时朵朵会提醒你回来；白名单应用不受影响。")
        .setContentIntent(
          PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java).apply {
              addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
          ),
        )
        .setOngoing(true)
        .build()

    startForeground(40601, notification)
    // Clearing first makes a repeated start command restart the 3 s wait instead of queuing a
    // second loop.
    handler.removeCallbacks(guardRunnable)
    handler.postDelayed(guardRunnable, 3000L)

    // After the process is killed the system does not recreate the service, so each session needs
    // its own start command.
    return START_NOT_STICKY
  }

  fun showBlockedNotification() {
    val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val notification =
      NotificationHelper.newNudgeBuilder(this)
        .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
        .setContentTitle("回来专注呀")
        .setContentText("这个应用不在白名单里；点这里回到知潮继续。")
        .setContentIntent(
          PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java).apply {
              addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
          ),
        )
        .setAutoCancel(true)
        .setCategory(Notification.CATEGORY_REMINDER)
        .build()
    // Reusing 40602 replaces an earlier nudge instead of stacking; it goes away when tapped, and
    // onDestroy cancels it.
    nm.notify(40602, notification)
  }

  companion object {
    const val ACTION_STOP = "com.syvato.zhichao.FOCUS_GUARD_STOP"
  }
}
