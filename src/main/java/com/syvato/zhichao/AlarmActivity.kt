/*
 * Shows a ringing reminder on a page that can appear over the lock screen. onCreate sets the
 * lock-screen and screen-on behaviour before inflating the layout, then fills it through
 * showAlarm. onNewIntent runs showAlarm again when a later alarm reaches the same instance. The
 * buttons get listeners that receive this activity and the reminder fields, and
 * startRingingService forwards an action with those same fields to PlanAlarmRingingService.
 */
package com.syvato.zhichao

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import app.alarm.AlarmActionListener
import app.alarm.AlarmClickListener

/**
 * 闹钟响起时展示提醒内容的页面，可显示在锁屏之上。
 */
class AlarmActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // 在锁屏上显示本页并点亮屏幕：API 27+ 用 Activity 的方法，低版本用窗口 flags。
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setShowWhenLocked(true)
      setTurnScreenOn(true)
      // 请求解除锁屏
      try {
        (getSystemService(KEYGUARD_SERVICE) as? KeyguardManager)?.requestDismissKeyguard(this, null)
      } catch (e: Exception) {
      }
    } else {
      @Suppress("DEPRECATION")
      window.addFlags(
        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
          WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
          WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
      )
    }

    setContentView(R.layout.activity_alarm)
    // Uses the launch intent's extras. The page still renders when they are absent, because
    // showAlarm supplies defaults.
    showAlarm(intent)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replaces the stored intent so later getIntent calls see this alarm rather than the first
    // one.
    setIntent(intent)
    showAlarm(intent)
  }

  fun showAlarm(intent: Intent?) {
    // A missing reminderId falls back to "__test__", so an intent without extras is handled as the
    // test alarm.
    val reminderId = intent?.getStringExtra("reminderId") ?: "__test__"
    val title = intent?.getStringExtra("title") ?: "计划提醒"
    val body = intent?.getStringExtra("body").orEmpty()

    // The body is shown when it is non-empty; otherwise the title is shown, which itself defaults
    // to 计划提醒.
    findViewById<TextView>(R.id.alarm_body).text = if (body.isNotEmpty()) body else title

    val primary = findViewById<Button>(R.id.alarm_primary)
    val secondary = findViewById<Button>(R.id.alarm_secondary)
    val isFocusReminder = reminderId == "focus-session-complete"
    val isTestAlarm = reminderId == "__test__"
    // Other reminders get the layout's button texts and a visible secondary button.
    secondary.visibility = View.VISIBLE
    when {
      isFocusReminder -> {
        primary.text = "打开知潮查看结算"
        secondary.text = "停止响铃（稍后查看）"
      }
      // The test alarm hides the secondary button, but the secondary listener below is still
      // attached.
      isTestAlarm -> {
        primary.text = "停止响铃（测试通过）"
        secondary.visibility = View.GONE
      }
      else -> {
        primary.setText(R.string.alarm_done)
        secondary.setText(R.string.alarm_stop)
      }
    }
    // Only the primary button is told whether this is the focus or the test reminder. The other
    // two buttons differ only by the last argument, 0 or 1.
    primary.setOnClickListener(
      AlarmClickListener(isFocusReminder, this, reminderId, title, body, isTestAlarm),
    )
    secondary.setOnClickListener(AlarmActionListener(this, reminderId, title, body, 0))
    findViewById<Button>(R.id.alarm_dismiss)
      .setOnClickListener(AlarmActionListener(this, reminderId, title, body, 1))
  }

  /** 把指定动作连同提醒内容发给响铃服务。 */
  fun startRingingService(action: String, reminderId: String, title: String, body: String) {
    try {
      // Each extra is copied under the same key that showAlarm reads, so the service receives the
      // reminder unchanged.
      startService(
        Intent(this, PlanAlarmRingingService::class.java)
          .setAction(action)
          .putExtra("reminderId", reminderId)
          .putExtra("title", title)
          .putExtra("body", body),
      )
    } catch (e: Exception) {
    }
  }
}
