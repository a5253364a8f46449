/*
 * Drives the reminder alarm module under Robolectric. Reminders are scheduled through
 * PlanAlarmModule with a PromiseImpl, and the shadow AlarmManager's list shows what was set. An
 * alarm is fired by sending its own PendingIntent and draining the main looper; the ringing
 * service is then built from the intent the receiver started. Alarm records live in
 * LunarReminderStore, which the tests read directly to check saving, replacement, removal and
 * daily rescheduling. AlarmActivity is built with a title, a body and an optional reminderId, to
 * check that each button starts the ringing service with its action and closes the page.
 * Exact-alarm access is granted before every test unless a test turns it off.
 */
package com.syvato.zhichao

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.widget.Button
import android.widget.TextView
import app.alarm.LunarReminderStore
import app.alarm.PlanAlarms
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.PromiseImpl
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlanAlarmTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private lateinit var module: PlanAlarmModule
  /**
   * Read fresh on each access, so it reflects alarms set or cancelled since the last look.
   */
  private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
  /**
   * The shadow clock, which tests advance; alarm trigger times are compared against it.
   */
  private val now get() = ShadowSystem.currentTimeMillis()

  @Before
  fun setUp() {
    ShadowAlarmManager.setCanScheduleExactAlarms(true)
    module = hostModule("PlanAlarm")
  }

  /**
   * Hands a fresh promise to the module call and returns the value of its awaited result.
   */
  private fun call(block: (PromiseImpl) -> Unit): Any? = PromiseImpl().also(block).await().value

  /** The alarm set for reminderId goes off: the system sends its own PendingIntent. */
  private fun fire(reminderId: String) = fire(alarms.single { shadowOf(it.operation).savedIntent.getStringExtra("reminderId") == reminderId }.operation)

  private fun fire(operation: PendingIntent?) {
    // Sending the PendingIntent delivers the broadcast. Idling the main looper lets the receiver
    // run before the test checks its effects.
    operation!!.send()
    shadowOf(Looper.getMainLooper()).idle()
  }

  /**
   * The next service start the app recorded, or null if there is none; each read takes it off the
   * list.
   */
  private fun ringingStart(): Intent? = shadowOf(app).nextStartedService

  @Test
  fun scheduleSetsAnExactAlarmThatReachesTheReceiver() {
    // The trigger time crosses the bridge as a Double of epoch milliseconds, one minute ahead.
    assertEquals(true, call { module.schedule("r1", "Tea", "Brew it", (now + 60_000).toDouble(), it) })

    val alarm = alarms.single()
    // The alarm has AlarmClockInfo because exact alarms are allowed here; the next test covers the
    // denied case.
    assertNotNull(alarm.alarmClockInfo)
    assertEquals(now + 60_000, alarm.triggerAtMs)
    val broadcast = shadowOf(alarm.operation).savedIntent
    assertEquals(PlanAlarmReceiver::class.java.name, broadcast.component?.className)
    assertEquals("r1", broadcast.getStringExtra("reminderId"))
    assertEquals("Brew it", broadcast.getStringExtra("body"))
    // Scheduled ids come back as a bridge array, so they are compared with Arguments.fromList.
    assertEquals(Arguments.fromList(listOf("r1")), call { module.getScheduledIds(it) })
  }

  @Test
  fun withoutExactAlarmAccessTheAlarmIsStillSet() {
    ShadowAlarmManager.setCanScheduleExactAlarms(false)
    assertEquals(false, call { module.canScheduleExactAlarms(it) })
    module.schedule("r1", "Tea", "", (now + 60_000).toDouble(), PromiseImpl())
    // With exact access denied, the alarm is still registered, but without AlarmClockInfo.
    assertNull(alarms.single().alarmClockInfo)
  }

  @Test
  fun aFiredOneOffAlarmRingsWithItsPageAndIsForgotten() {
    module.schedule("r1", "Tea", "Brew it", (now + 60_000).toDouble(), PromiseImpl())
    fire("r1")

    val ring = ringingStart()!!
    // The receiver starts the ringing service with RING_START, and by then a one-off reminder's
    // record is already gone from the store.
    assertEquals("com.syvato.zhichao.RING_START", ring.action)
    assertNull(LunarReminderStore.findAlarm(app, "r1"))

    // Creates and starts the service with the exact intent the receiver sent, as the system would.
    val service = Robolectric.buildService(PlanAlarmRingingService::class.java, ring).create().startCommand(0, 1).get()
    val notification = shadowOf(service).lastForegroundNotification
    assertEquals("r1", PlanAlarmRingingService.currentReminderId)
    // The foreground notification's full-screen intent opens AlarmActivity carrying the reminder's
    // body.
    val page = shadowOf(notification.fullScreenIntent).savedIntent
    assertEquals(AlarmActivity::class.java.name, page.component?.className)
    assertEquals("Brew it", page.getStringExtra("body"))
    // The ringing reminder is recorded in the store's fired list.
    assertEquals(listOf("r1"), LunarReminderStore.getFiredReminderIds(app))
    // No ringtone can play here; the alarm still vibrates.
    assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
  }

  @Test
  fun aFiredDailyAlarmIsSetAgainForTheNextDay() {
    module.scheduleDaily("d1", "Walk", "", 7.0, 30.0, PromiseImpl())
    val first = alarms.single().triggerAtMs
    // Moves the clock one second past the first trigger, so the daily alarm fires as due.
    ShadowSystemClock.advanceBy(Duration.ofMillis(first - now + 1000))
    fire("d1")

    assertNotNull(ringingStart())
    // The alarm is set again exactly 24 hours after the first trigger, and its record keeps
    // repeatDaily.
    assertEquals(first + 24 * 3600_000L, alarms.single().triggerAtMs)
    assertTrue(LunarReminderStore.findAlarm(app, "d1")!!.getBoolean("repeatDaily"))
  }

  @Test
  fun retiredAlarmsRingNothing() {
    module.schedule("r1", "Tea", "", (now + 60_000).toDouble(), PromiseImpl())
    module.schedule("r2", "Tea", "", (now + 90_000).toDouble(), PromiseImpl())
    // Keeps the PendingIntent of an alarm set before retirement, to stand for a broadcast already
    // on its way.
    val inFlight = alarms.first().operation
    // Both alarms count as retired, and all of them are cancelled.
    assertEquals(2, call { module.retireLegacyAlarms(it) })
    assertTrue(alarms.isEmpty())
    // A record for r1 is saved again, so only the retirement, not a missing record, can keep the
    // broadcast from ringing.
    LunarReminderStore.saveAlarm(app, "r1", "Tea", "", now, false, -1, -1)
    fire(inFlight)
    assertNull(ringingStart())
  }

  @Test
  fun cancelRemovesOnlyThatReminder() {
    module.schedule("r1", "Tea", "", (now + 60_000).toDouble(), PromiseImpl())
    // Cancelling an unknown id does nothing and leaves r1's alarm in place.
    module.cancel("unknown")
    assertEquals(1, alarms.size)
    module.cancel("r1")
    assertTrue(alarms.isEmpty())
    assertNull(LunarReminderStore.findAlarm(app, "r1"))
  }

  @Test
  fun savingTheSameReminderAgainReplacesItsRecord() {
    module.schedule("r1", "Tea", "", (now + 60_000).toDouble(), PromiseImpl())
    // A second schedule with the same id replaces both the stored record and the alarm: the store
    // holds one record, titled Coffee, and one alarm is set.
    module.schedule("r1", "Coffee", "", (now + 90_000).toDouble(), PromiseImpl())
    val records = LunarReminderStore.loadAlarms(app)
    assertEquals(1, records.length())
    assertEquals("Coffee", records.getJSONObject(0).getString("title"))
    assertEquals(1, alarms.size)
  }

  @Test
  fun nextTriggerIsTodayWhenStillAheadElseTomorrow() {
    val calendar = Calendar.getInstance().apply { timeInMillis = now }
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    // (hour + 1) % 24 wraps 23 to 0, which still falls within the next 24 hours.
    val later = PlanAlarms.nextTriggerMillis((hour + 1) % 24, 0)
    // The current hour at minute 0 is already behind now, so the answer is tomorrow's, more than
    // 22 hours ahead.
    val earlier = PlanAlarms.nextTriggerMillis(hour, 0)
    assertTrue(earlier > now && earlier - now <= 24 * 3600_000L)
    assertTrue(later > now && later - now <= 24 * 3600_000L)
    assertEquals(0, Calendar.getInstance().apply { timeInMillis = earlier }.get(Calendar.MINUTE))
    assertTrue(earlier - now > 22 * 3600_000L)
  }

  /**
   * Builds and sets up AlarmActivity with a title and body. reminderId is left out when null,
   * which is the test-alarm case below.
   */
  private fun page(reminderId: String?): AlarmActivity {
    val intent = Intent(app, AlarmActivity::class.java).putExtra("title", "Tea").putExtra("body", "Brew it")
    if (reminderId != null) intent.putExtra("reminderId", reminderId)
    return Robolectric.buildActivity(AlarmActivity::class.java, intent).setup().get()
  }

  @Test
  fun thePageButtonsSendTheirActionsAndClose() {
    // Each button maps to one action: primary to RING_DONE, secondary to RING_STOP and dismiss to
    // RING_SNOOZE. A new page is built on every round, since each click closes the page.
    for ((id, action) in listOf(R.id.alarm_primary to "RING_DONE", R.id.alarm_secondary to "RING_STOP", R.id.alarm_dismiss to "RING_SNOOZE")) {
      val activity = page("r1")
      assertEquals("Brew it", activity.findViewById<TextView>(R.id.alarm_body).text.toString())
      activity.findViewById<Button>(id).performClick()
      val sent = shadowOf(app).nextStartedService
      assertEquals("com.syvato.zhichao.$action", sent.action)
      assertEquals("r1", sent.getStringExtra("reminderId"))
      assertTrue(activity.isFinishing)
    }
  }

  @Test
  fun theFocusReminderOpensTheAppAtItsLink() {
    // The reminder id focus-session-complete changes the primary button's text. That button stops
    // the ring and then opens MainActivity at a quick/focus link with a requestId.
    val activity = page("focus-session-complete")
    val primary = activity.findViewById<Button>(R.id.alarm_primary)
    assertEquals("打开知潮查看结算", primary.text.toString())
    primary.performClick()
    assertEquals("com.syvato.zhichao.RING_STOP", shadowOf(app).nextStartedService.action)
    val opened = shadowOf(app).nextStartedActivity
    assertTrue(opened.dataString!!.startsWith("exp+huaipet-mobile://quick/focus?requestId="))
    assertEquals(MainActivity::class.java.name, opened.component?.className)
  }

  @Test
  fun theTestAlarmOnlyStops() {
    val activity = page(null)
    // Without a reminderId the secondary button is hidden, and the primary button only stops the
    // ring.
    assertEquals(android.view.View.GONE, activity.findViewById<Button>(R.id.alarm_secondary).visibility)
    activity.findViewById<Button>(R.id.alarm_primary).performClick()
    assertEquals("com.syvato.zhichao.RING_STOP", shadowOf(app).nextStartedService.action)
  }

  /**
   * Starts the ringing service directly with an action, a reminder id and a title, the way a page
   * button does.
   */
  private fun ring(action: String, reminderId: String = "r1") =
    Robolectric.buildService(PlanAlarmRingingService::class.java,
      Intent(app, PlanAlarmRingingService::class.java).setAction(action).putExtra("reminderId", reminderId).putExtra("title", "Tea"))
      .create().startCommand(0, 1).get()

  @Test
  fun doneIsDrainedUntilAcknowledged() {
    // RING_DONE sent twice for r1 still leaves a single pending id. Draining does not clear it;
    // only ackPendingDone does.
    ring("com.syvato.zhichao.RING_DONE")
    ring("com.syvato.zhichao.RING_DONE")
    assertEquals(Arguments.fromList(listOf("r1")), call { module.drainPendingDone(it) })
    assertEquals(Arguments.fromList(listOf("r1")), call { module.drainPendingDone(it) })
    module.ackPendingDone(Arguments.fromList(listOf("r1")))
    assertEquals(Arguments.createArray(), call { module.drainPendingDone(it) })
  }

  @Test
  fun snoozeRingsAgainInFiveMinutesAndKeepsADailyReminderDaily() {
    module.scheduleDaily("d1", "Walk", "", 7.0, 30.0, PromiseImpl())
    val service = ring("com.syvato.zhichao.RING_SNOOZE", "d1")

    // Snooze sets one alarm five minutes from now. The record keeps its daily flag and hour 7, so
    // the reminder goes on recurring.
    assertEquals(now + 5 * 60_000, alarms.single().triggerAtMs)
    val record = LunarReminderStore.findAlarm(app, "d1")!!
    assertTrue(record.getBoolean("repeatDaily"))
    assertEquals(7, record.getInt("hour"))
    // After snoozing, the service stops itself, clears currentReminderId and leaves no active
    // notification.
    assertTrue(shadowOf(service).isStoppedBySelf)
    assertNull(PlanAlarmRingingService.currentReminderId)
    assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications.isEmpty())
  }

  @Test
  fun settingsAnswersReportWhatOpened() {
    assertEquals(true, call { module.canScheduleExactAlarms(it) })
    // Exact access is granted in setUp, so no settings page needs opening and the answer says so.
    assertEquals("already_granted", call { module.openExactAlarmSettings(it) })
    assertEquals("unavailable", call { module.openBatteryOptimizationSettings(it) })
    module.stopRinging()
    assertEquals("com.syvato.zhichao.RING_STOP", shadowOf(app).nextStartedService.action)
    // stopRinging only sends RING_STOP; it never sets the retired flag in prefs.
    assertFalse(app.getSharedPreferences("huaipet_plan_alarms", Context.MODE_PRIVATE).contains("ringing_pipeline_retired"))
  }
}
