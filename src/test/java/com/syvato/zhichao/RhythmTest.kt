/*
 * Tests the rhythm reminder service and the receipt schedule of the floating overlay module on a
 * device set to UTC, with overlay and usage-stats access granted and two apps installed, one of
 * undefined category and one in the video category. configureRhythm saves the settings and starts
 * DodoRhythmService with the action configure. The test builds that service, puts an app in front
 * through a usage event and idles the main looper so the service's timed checks run. It reads the
 * overlay's texts by walking the view tree and taps its buttons by label. Receipt plans are set as
 * JSON, validated as a whole, saved to prefs and read back by ReceiptScheduler; their due cards
 * show as separate windows found through WindowManagerGlobal.
 */
package com.syvato.zhichao

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import app.overlay.FloatingOverlayController
import app.overlay.ReceiptScheduler
import app.overlay.RhythmPlan
import app.overlay.ReceiptScheduleCallback
import expo.modules.floatingoverlay.DodoRhythmService
import java.time.Duration
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystem

@RunWith(RobolectricTestRunner::class)
class RhythmTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private val context by lazy { hostAppContext() }
  /**
   * The controller is the first element of the module's registry entry, and its hostHolder holds
   * the live receipt plans.
   */
  private val overlay get() = context.registry.getValue("FloatingOverlay").first as FloatingOverlayController
  /**
   * The prefs where the service keeps enabled and prompt_count.
   */
  private val rhythmPrefs get() = app.getSharedPreferences("zhichao_dodo_rhythm", 0)

  private fun call(function: String, vararg args: Any?) = context.callAsJs("FloatingOverlay", function, *args).value

  @Before
  fun device() {
    // The clock starts at midnight UTC on this device.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    ShadowSettings.setCanDrawOverlays(true)
    shadowOf(app.getSystemService(AppOpsManager::class.java))
      .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    for ((name, category) in listOf("com.example.game" to ApplicationInfo.CATEGORY_UNDEFINED, "com.example.clips" to ApplicationInfo.CATEGORY_VIDEO)) {
      shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = name
        applicationInfo = ApplicationInfo().apply {
          packageName = name
          this.category = category
        }
      })
    }
  }

  /** Configures the rhythm as JS does and runs the service the system starts for it. */
  private fun rhythm(config: String): DodoRhythmService {
    assertEquals(true, call("configureRhythm", config))
    val started = shadowOf(app).nextStartedService
    assertEquals("configure", started.action)
    // Builds the service from the recorded intent, since nothing runs it on its own here.
    return Robolectric.buildService(DodoRhythmService::class.java, started).create().startCommand(0, 1).get()
  }

  /**
   * Adds a move-to-foreground event for the package at the current shadow time.
   */
  private fun inFront(packageName: String) =
    shadowOf(app.getSystemService(UsageStatsManager::class.java))
      .addEvent(packageName, ShadowSystem.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND)

  private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

  /**
   * Collects the texts of visible, non-empty TextViews depth first, in child order.
   */
  private fun texts(view: View?): List<String> = when (view) {
    is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
  }

  private fun tap(service: DodoRhythmService, label: String) {
    // Finds the first TextView whose text equals label; tap then clicks it and runs the looper
    // tasks now due.
    fun find(view: View): View? = if (view is TextView && view.text.toString() == label) view
    else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    find(service.overlayView!!)!!.performClick()
    idle(0)
  }

  @Test
  fun configureStartsTheServiceInTheForegroundAndStopEndsIt() {
    val service = rhythm("""{"enabled":true}""")
    assertTrue(DodoRhythmService.running)
    // The service runs in the foreground under notification id 40631.
    assertEquals(40631, shadowOf(service).lastForegroundNotificationId)
    assertEquals("朵朵节律提醒已开启", shadowOf(service).lastForegroundNotification.extras.getString("android.text"))
    assertEquals(true, call("isRhythmRunning"))
    call("stopRhythm")
    // stopRhythm stops the service and saves enabled as false. The test destroys the service
    // itself, after which isRhythmRunning answers false.
    assertEquals(DodoRhythmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    assertFalse(rhythmPrefs.getBoolean("enabled", true))
    service.onDestroy()
    assertEquals(false, call("isRhythmRunning"))
    // Started again by hand, it runs with the saved settings.
    assertEquals(true, call("startRhythm"))
    val again = shadowOf(app).nextStartedService
    assertEquals("manual_start", again.action)
    Robolectric.buildService(DodoRhythmService::class.java, again).create().startCommand(0, 1)
    assertTrue(DodoRhythmService.running)
  }

  @Test
  fun stayingPastTheCategoryMinutesBringsTheNotice() {
    // Game apps get a notice after 1 minute and video apps after 3, with no cooldown between
    // notices.
    val service = rhythm("""{"enabled":true,"gameMinutes":1,"videoMinutes":3,"cooldownMinutes":0}""")
    inFront("com.example.clips")
    // A video app (by its declared category) waits for its own, longer limit.
    idle(61_000)
    assertNull(service.overlayView)
    inFront("com.example.game")
    // 59 seconds after the game comes to the front is still under its minute.
    idle(59_000)
    assertNull(service.overlayView)
    // 15 seconds more passes the minute, and the next check shows the notice with its three
    // buttons.
    idle(15_000)
    assertEquals(listOf("🎮 游戏玩了1分钟", "先存个档吧，起来走两步，眼睛也歇一歇。", "15分钟后再说", "今天不再提醒", "看计划"), texts(service.overlayView))
    // The plan button closes the notice and opens the app through its own scheme.
    tap(service, "看计划")
    assertNull(service.overlayView)
    assertEquals("exp+huaipet-mobile", shadowOf(app).nextStartedActivity.data!!.scheme)
  }

  @Test
  fun snoozeHoldsForFifteenMinutesAndMuteForTheDay() {
    val service = rhythm("""{"enabled":true,"gameMinutes":1,"cooldownMinutes":0}""")
    inFront("com.example.game")
    // 75 seconds is past the one-minute game limit, so the notice is up before the tap.
    idle(75_000)
    tap(service, "15分钟后再说")
    assertNull(service.overlayView)
    // Snooze holds for 15 minutes: nothing at 14 minutes, and the notice is back after 75 seconds
    // more.
    idle(14 * 60_000L)
    assertNull(service.overlayView)
    idle(75_000)
    assertNotNull(service.overlayView)
    tap(service, "今天不再提醒")
    // The mute lasts until the day ends. About 23 hours less a minute still fall on the first day,
    // while the following hour passes midnight.
    idle(23 * 3_600_000L - 60_000L)
    assertNull(service.overlayView)
    // The next day it may remind again.
    idle(3_600_000L)
    // A fresh foreground event is needed on the new day before the limit counts again.
    inFront("com.example.game")
    idle(75_000)
    assertNotNull(service.overlayView)
  }

  @Test
  fun quietHoursAcrossMidnightBringNone() {
    // Quiet hours run from 22 to 6 across midnight, and the clock starts inside them at 00:00.
    val service = rhythm("""{"enabled":true,"gameMinutes":1,"quietStartHour":22,"quietEndHour":6}""")
    inFront("com.example.game")
    // Up to one minute before 06:00 the game runs without any notice.
    idle(6 * 3_600_000L - 60_000L)
    assertNull(service.overlayView)
    idle(75_000)
    assertNotNull(service.overlayView)
  }

  @Test
  fun cooldownAndDailyLimitSpaceTheNotices() {
    // Notices are ten minutes apart at least, and at most two are shown a day.
    val service = rhythm("""{"enabled":true,"gameMinutes":1,"cooldownMinutes":10,"dailyLimit":2}""")
    inFront("com.example.game")
    idle(75_000)
    tap(service, "看计划")
    // Nine minutes after the first notice closes, the cooldown still holds; one more minute ends
    // it.
    idle(9 * 60_000L)
    assertNull(service.overlayView)
    idle(60_000)
    assertNotNull(service.overlayView)
    tap(service, "看计划")
    // Two a day at most.
    idle(60 * 60_000L)
    assertNull(service.overlayView)
    // The count of notices shown is kept in prefs.
    assertEquals(2, rhythmPrefs.getInt("prompt_count", 0))
  }

  @Test
  fun theDailyReviewListsTheDaysLongestAppsOnce() {
    val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
    // Adds a daily usage record with the given minutes in front, over a bucket from 0 to 60
    // seconds.
    fun used(packageName: String, minutes: Long) = usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY,
      org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
        .setFirstTimeStamp(0).setLastTimeStamp(60_000).setTotalTimeInForeground(minutes * 60_000).build())
    used("com.example.game", 70)
    used("com.example.clips", 20)
    // A second record for the game is summed with the first: 70 + 5 = 75 minutes, shown as 1 hour
    // 15 minutes and marked as a total.
    used("com.example.game", 5)
    // The app's own 90 minutes are left out of the review.
    used(app.packageName, 90)
    val service = rhythm("""{"enabled":true,"dailyReviewEnabled":true,"dailyReviewHour":0,"dailyReviewMinute":1}""")
    // The review is due at 00:01, so nothing shows at 30 seconds and it is up by 75 seconds.
    idle(30_000)
    assertNull(service.overlayView)
    idle(45_000)
    assertEquals(listOf("🌙 今日回顾", "今天用得最多的应用：\ncom.example.game（合计）  1小时15分钟\ncom.example.clips  20分钟"),
      texts(service.overlayView).take(2))
    tap(service, "看计划")
    // After the tap, an hour passes and the review does not come back.
    idle(3_600_000L)
    assertNull(service.overlayView)
  }

  @Test
  fun previewShowsANoticeAtOnce() {
    // previewRhythm starts the service with ACTION_PREVIEW, and the notice shows on the first
    // looper pass.
    assertEquals(true, call("previewRhythm"))
    val started = shadowOf(app).nextStartedService
    assertEquals(DodoRhythmService.ACTION_PREVIEW, started.action)
    val service = Robolectric.buildService(DodoRhythmService::class.java, started).create().startCommand(0, 1).get()
    idle(0)
    assertEquals("🌿 预览", texts(service.overlayView).first())
    // It goes away by itself when left alone.
    idle(20_000)
    assertNull(service.overlayView)
  }

  /**
   * Builds a receipt plan whose identifier is bookkeeping-receipt:user:book and whose minute is
   * always 30. Its data carries the day offset and enabledAt 1000.
   */
  private fun plan(user: String, book: String, hour: Int = 20, offset: Int = 0) = JSONObject()
    .put("identifier", "bookkeeping-receipt:$user:$book").put("channelId", "receipts").put("hour", hour).put("minute", 30)
    .put("data", JSONObject().put("userId", user).put("bookId", book).put("kind", "bookkeeping_receipt")
      .put("sourceDayOffset", offset).put("enabledAt", 1_000L))

  @Test
  fun receiptScheduleIsValidatedKeptAndCleared() {
    val schedule = JSONArray().put(plan("u1", "b1")).put(plan("u1", "b2", hour = 8, offset = -1)).toString()
    assertEquals(true, call("setReceiptSchedule", schedule))
    shadowOf(Looper.getMainLooper()).idle()
    // The schedule is applied on the main looper, so the looper is idled before the live plans are
    // read.
    assertEquals(listOf("bookkeeping-receipt:u1:b1", "bookkeeping-receipt:u1:b2"), overlay.hostHolder!!.rhythmPlans.map { it.id })
    // Refused as a whole: a repeated plan, an hour past 23, a bad id, more than 20.
    assertEquals(false, call("setReceiptSchedule", JSONArray().put(plan("u1", "b1")).put(plan("u1", "b1")).toString()))
    assertEquals(false, call("setReceiptSchedule", JSONArray().put(plan("u1", "b1", hour = 24)).toString()))
    assertEquals(false, call("setReceiptSchedule", JSONArray().put(plan("u 1", "b1")).toString()))
    assertEquals(false, call("setReceiptSchedule", JSONArray().apply { repeat(21) { put(plan("u1", "b$it")) } }.toString()))
    shadowOf(Looper.getMainLooper()).idle()
    // Every refused call left the two plans from before in place.
    assertEquals(2, overlay.hostHolder!!.rhythmPlans.size)

    // After a restart the schedule comes back from its prefs.
    val restarted = ReceiptScheduler(app, ReceiptScheduleCallback(overlay, 0))
    assertEquals(listOf("b1", "b2"), restarted.rhythmPlans.map { it.bookId })
    assertEquals(8, restarted.rhythmPlans[1].hour)

    // An empty array clears both the live plans and the saved ones.
    assertEquals(true, call("setReceiptSchedule", "[]"))
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(overlay.hostHolder!!.rhythmPlans.isEmpty())
    assertTrue(ReceiptScheduler(app, ReceiptScheduleCallback(overlay, 0)).rhythmPlans.isEmpty())
  }

  /**
   * The date text for a day a whole number of days away from the shadow clock, in the default UTC
   * zone.
   */
  private fun day(offset: Int) = java.text.SimpleDateFormat("yyyy-MM-dd").format(ShadowSystem.currentTimeMillis() + offset * 86_400_000L)

  /**
   * The one visible window whose texts include the receipt word, or null; singleOrNull also gives
   * null if two windows match.
   */
  private fun receiptCard() = WindowManagerGlobal.getInstance().windowViews.singleOrNull { it.isShown && texts(it).any { text -> "回执" in text } }

  @Test
  fun aDuePlanShowsItsReceiptCardAndItsButtonOpensTheReceipt() {
    // Now is 00:00: b1 (yesterday's receipt) is due at 00:30, b2 (today's) at 01:30.
    val schedule = JSONArray().put(plan("u1", "b1", hour = 0, offset = -1)).put(plan("u1", "b2", hour = 1)).toString()
    assertEquals(true, call("setReceiptSchedule", schedule))
    // 29 minutes in, b1's 00:30 has not yet come.
    idle(29 * 60_000L)
    assertNull(receiptCard())
    idle(60_000L)
    val yesterday = day(-1)
    assertEquals(listOf("$yesterday 的记账回执已准备好", "查看回执"), texts(receiptCard()))
    (receiptCard() as ViewGroup).getChildAt(1).performClick()
    // The card's second child is its button. Clicking it opened the receipt link for b1 over
    // yesterday's date and closed the card.
    val opened = shadowOf(app).nextStartedActivity
    // The request id is receipt:b1:<date>, URL-encoded so that its colons appear as %3A.
    assertEquals("exp+huaipet-mobile://quick/bookkeeping-receipt?bookId=b1&receiptFromDate=$yesterday&receiptToDate=$yesterday" +
      "&receiptRequestId=receipt%3Ab1%3A$yesterday", opened.dataString)
    assertNull(receiptCard())
    // An hour later b2, due at 01:30, shows today's receipt.
    idle(60 * 60_000L)
    assertEquals(listOf("${day(0)} 的记账回执已准备好", "查看回执"), texts(receiptCard()))
  }

  @Test
  fun receiptPlansRepeatDailyFromTheirEnabledTime() {
    // The start of the current UTC day, found by integer division of the epoch time.
    val now = ShadowSystem.currentTimeMillis() / 86_400_000L * 86_400_000L
    val plan = RhythmPlan("p", "b1", "receipts", 0, 30, 0, 1_000L)
    // Due at 00:30 today; once that has passed, tomorrow at 00:30.
    assertEquals(now + 30 * 60_000L, ReceiptScheduler.nextDueAt(plan, now))
    // At exactly 00:30 that time counts as passed, so the next one is a day later.
    assertEquals(now + 30 * 60_000L + 86_400_000L, ReceiptScheduler.nextDueAt(plan, now + 30 * 60_000L))
    // Not before it is enabled: enabled at noon, the first is the next day's.
    val later = RhythmPlan("p", "b1", "receipts", 0, 30, 0, now + 12 * 3_600_000L)
    // Enabled at noon, that day's 00:30 lies before enablement, so the first due time falls on the
    // next day.
    assertEquals(now + 30 * 60_000L + 86_400_000L, ReceiptScheduler.nextDueAt(later, now))
    // Without overlay access nothing shows, and the plan waits for its next day.
    ShadowSettings.setCanDrawOverlays(false)
    // The plan is due at 00:30 with overlay access off, so no card appears after 31 minutes.
    assertEquals(true, call("setReceiptSchedule", JSONArray().put(plan("u1", "b1", hour = 0)).toString()))
    idle(31 * 60_000L)
    assertNull(receiptCard())
  }

  @Test
  fun ambientCardsShowByPriorityInTheirWindowOncePerIdAndWithinTheirSourcesLimit() {
    val now = ShadowSystem.currentTimeMillis()
    // Builds an ambient card that is valid for a day unless given an earlier validUntil.
    fun card(id: String, source: String, priority: Int, validUntil: Long = now + 86_400_000L) = JSONObject().put("candidateId", id)
      .put("source", source).put("title", id).put("body", "…").put("priority", priority).put("validUntil", validUntil).put("deepLinkAction", "chat")
    // The list also holds an expired weather card and an entry with only an id; neither is ever
    // shown.
    val cards = JSONArray().put(card("k1", "knowledge", 1)).put(card("w5", "weather", 5)).put(card("k3", "knowledge", 3))
      .put(card("old", "weather", 9, validUntil = now - 1)).put(JSONObject().put("candidateId", "malformed"))
    // Allows one knowledge card a day with no cooldown, and passes the cards in the rhythm config.
    val service = rhythm(JSONObject().put("enabled", true).put("knowledgeDailyLimit", 1).put("cooldownMinutes", 0).put("ambientCandidates", cards).toString())
    idle(0)
    // The expired card never shows; the weather card comes first, and its action opens the app at its link.
    assertEquals("🌤 w5", texts(service.overlayView).first())
    tap(service, "知道啦")
    assertTrue(shadowOf(app).nextStartedActivity.dataString!!.startsWith("exp+huaipet-mobile://quick/chat?requestId="))
    // 15 seconds after the tap the next card shows: k3, priority 3, ahead of k1 with priority 1.
    idle(15_000)
    assertEquals("💡 k3", texts(service.overlayView).first())
    tap(service, "知道啦")
    // w5 was shown already and knowledge has had its one card today.
    idle(15_000)
    // Nothing more shows: w5 has been seen, and k1 would exceed the knowledge limit.
    assertNull(service.overlayView)
  }
}
