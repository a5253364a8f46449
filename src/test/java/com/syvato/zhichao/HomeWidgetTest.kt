/*
 * Checks the home-screen widgets from end to end. Snapshots are sent through the HomeWidget native
 * module, where they are validated and stored. Each AppWidgetProvider is then made to draw into
 * Robolectric's shadow widget host, and the visible texts of the resulting view tree are compared.
 * Every snapshot is built from the shadow clock, which setUp first moves to real time, so day keys
 * made here match the app's own. Further tests cover the lunar labels from LunarReminderStore,
 * cached previews and pin requests.
 */
package com.syvato.zhichao

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.net.Uri
import android.os.Bundle
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.alarm.HomeWidgetRegistry
import app.alarm.LunarReminderStore
import com.facebook.react.bridge.PromiseImpl
import java.io.File
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class HomeWidgetTest {
  private val app get() = RuntimeEnvironment.getApplication()
  /**
   * Fetched from the started React host in setUp, so each test talks to the module instance JS
   * would use.
   */
  private lateinit var module: HomeWidgetModule

  @Before
  fun setUp() {
    // The app reads the date through java.util.Calendar too, which keeps the real time, so the
    // device clock is set to it.
    ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()))
    module = hostModule("HomeWidget")
  }

  /**
   * Returns the settled promise itself, so a test can read either its value or its rejection code.
   */
  private fun call(block: (PromiseImpl) -> Unit) = PromiseImpl().also(block).await()

  /**
   * Collects non-empty text depth-first, in child order. A view that is not VISIBLE drops its
   * whole subtree, so text a layout hides at this size is not counted.
   */
  private fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
  }

  /** A widget placed at a size and updated by its provider, as the home screen shows it. */
  private fun place(provider: Class<out AppWidgetProvider>, width: Int, height: Int): View {
    val manager = AppWidgetManager.getInstance(app)
    val id = shadowOf(manager).createWidget(provider, R.layout.widget_fallback)
    val options = Bundle().apply {
      putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width)
      putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, height)
      // The min width and height and the size list carry the same dimensions, so a provider that
      // reads either one sees the same size.
      putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, arrayListOf(SizeF(width.toFloat(), height.toFloat())))
    }
    manager.updateAppWidgetOptions(id, options)
    // The provider's callback is invoked directly with these options, so it draws at this size
    // before the view is read back.
    shadowOf(manager).getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(app, manager, id, options)
    return shadowOf(manager).getViewFor(id)
  }

  private val now get() = ShadowSystem.currentTimeMillis()

  /**
   * Day key as yyyy-MM-dd from the shadow clock, in the default time zone.
   */
  private val today get() = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date(now))

  /**
   * Builds a full snapshot dated today. The schedule item sorts before the plan (sortAt 1 vs 2),
   * and the weather is fresh for an hour. The calendar takes its monthKey from the first seven
   * characters of the day key and marks today, so a key ending "07" gives markedDays [7].
   */
  private fun snapshot() = JSONObject()
    .put("schemaVersion", 1).put("updatedAt", now).put("dayKey", today)
    .put("plansDayKey", today).put("scheduleDayKey", today).put("agendaMode", "all")
    .put("plans", JSONArray().put(JSONObject().put("title", "背单词").put("timeLabel", "09:00").put("sortAt", 2)))
    .put("schedule", JSONArray().put(JSONObject().put("title", "护理课").put("kindLabel", "课程").put("kind", "course").put("timeLabel", "08:00").put("sortAt", 1)))
    .put("weather", JSONObject().put("city", "上海").put("condition", "sunny").put("conditionText", "晴").put("temperatureLabel", "18°")
      .put("observedAt", now).put("expiresAt", now + 3_600_000).put("stale", false))
    .put("calendar", JSONObject().put("monthKey", today.take(7)).put("markedDays", JSONArray().put(today.takeLast(2).toInt())).put("updatedAt", now))

  @Test
  fun snapshotsAreValidatedBeforeTheyAreStored() {
    // Schema version 2 is refused.
    assertEquals(false, call { module.updateSnapshot("""{"schemaVersion":2}""", false, it) }.value)
    // Each calendar here is refused for one fault: month 13, day 32, a fractional day, no
    // updatedAt, or neither markedDays nor updatedAt.
    for (calendar in listOf("""{"monthKey":"2026-13","markedDays":[],"updatedAt":1}""", """{"monthKey":"2026-02","markedDays":[32],"updatedAt":1}""",
        """{"monthKey":"2026-02","markedDays":[1.5],"updatedAt":1}""", """{"monthKey":"2026-02","markedDays":[1]}""", """{"monthKey":"2026-02"}""")) {
      assertEquals(calendar, false, call { module.updateSnapshot("""{"calendar":$calendar}""", false, it) }.value)
    }
    // None of the refused calls stored anything.
    assertEquals(null, HomeWidgetRegistry.loadSnapshot(app))
    // A 70 000-character string is refused as well.
    assertEquals(false, call { module.updateSnapshot("x".repeat(70_000), false, it) }.value)
    assertEquals(true, call { module.updateSnapshot(snapshot().toString(), false, it) }.value)
  }

  @Test
  fun mergingKeepsOtherSectionsAndReplacesTheCalendar() {
    // With the merge flag false, the base snapshot is stored whole; the update below is sent with
    // true.
    call { module.updateSnapshot(snapshot().toString(), false, it) }
    val update = JSONObject().put("weather", JSONObject().put("city", "北京"))
      .put("calendar", JSONObject().put("monthKey", "2026-03").put("markedDays", JSONArray().put(1)).put("updatedAt", now))
      .put("pet", JSONObject().put("name", "朵朵"))
    assertEquals(true, call { module.updateSnapshot(update.toString(), true, it) }.value)
    val stored = HomeWidgetRegistry.loadSnapshot(app)!!
    // In a merge the weather object is combined field by field, keeping conditionText. The
    // calendar is replaced whole and plans are left as they were. A new pet section gets its own
    // entry in sectionUpdatedAt.
    assertEquals("北京", stored.getJSONObject("weather").getString("city"))
    assertEquals("晴", stored.getJSONObject("weather").getString("conditionText"))
    assertEquals("[1]", stored.getJSONObject("calendar").getJSONArray("markedDays").toString())
    assertEquals(1, stored.getJSONArray("plans").length())
    assertTrue(stored.getJSONObject("sectionUpdatedAt").has("pet"))
  }

  @Test
  fun everyWidgetDrawsWithoutDataAtSmallAndLargeSizes() {
    val providers = listOf(TodayHomeWidgetProvider::class.java, WeatherHomeWidgetProvider::class.java, PetHomeWidgetProvider::class.java,
      AgendaHomeWidgetProvider::class.java, StudyHomeWidgetProvider::class.java, BookkeepingHomeWidgetProvider::class.java,
      CalendarHomeWidgetProvider::class.java)
    for (provider in providers) {
      // Each provider is drawn at one small and one large size. At least two visible texts at each
      // size shows that a layout was drawn with no snapshot stored.
      for ((w, h) in listOf(160 to 110, 400 to 480)) {
        val shown = texts(place(provider, w, h))
        assertTrue("${provider.simpleName} $w x $h: $shown", shown.size >= 2)
      }
    }
    // With nothing stored, the weather and pet widgets show these placeholder texts.
    assertTrue(texts(place(WeatherHomeWidgetProvider::class.java, 160, 110)).contains("天气待同步"))
    assertTrue(texts(place(PetHomeWidgetProvider::class.java, 180, 150)).contains("打开知潮同步朵朵状态"))
  }

  @Test
  fun widgetsShowTheStoredSnapshot() {
    call { module.updateSnapshot(snapshot().toString(), false, it) }
    val agenda = texts(place(AgendaHomeWidgetProvider::class.java, 320, 220))
    // The filter keeps only the agenda lines. Their order puts the 08:00 course before the 09:00
    // plan, each shown with its kind label and time.
    assertEquals(agenda.toString(), listOf("护理课", "课程 · 08:00", "背单词", "计划 · 09:00"), agenda.filter { it.contains("课") || it.contains("计划 ·") || it == "背单词" })
    assertTrue(texts(place(TodayHomeWidgetProvider::class.java, 250, 160)).any { it.startsWith("上海") && it.endsWith("晴  18°") })
    val calendar = texts(place(CalendarHomeWidgetProvider::class.java, 360, 480))
    // Parsing to Int drops a leading zero, so for a month key "03" the expected header starts with
    // 3.
    val (year, month) = today.split("-").map { it.toInt() }
    assertTrue(calendar.toString(), calendar.contains("${month}月 · $year"))
    assertTrue(calendar.any { it.startsWith("今天有已同步安排") })
    // The calendar must show today's lunar short label, as the same store computes it.
    assertTrue(calendar.contains(LunarReminderStore.instance.lookupLunar(app, today).shortLabel))
  }

  @Test
  fun sizeVariantsFollowTheWidgetsSize() {
    call { module.updateSnapshot(snapshot().toString(), false, it) }
    // The hourly weather view exists only in the layout chosen at the larger size.
    assertEquals(null, place(WeatherHomeWidgetProvider::class.java, 200, 110).findViewById<View>(R.id.weather_hourly))
    assertTrue(place(WeatherHomeWidgetProvider::class.java, 400, 300).findViewById<View>(R.id.weather_hourly) != null)
    // At the same height, the 320-wide bookkeeping widget draws its book_month text smaller than
    // the 360-wide one.
    assertTrue(place(BookkeepingHomeWidgetProvider::class.java, 320, 100).findViewById<TextView>(R.id.book_month).textSize <
      place(BookkeepingHomeWidgetProvider::class.java, 360, 100).findViewById<TextView>(R.id.book_month).textSize)
  }

  @Test
  fun lunarLabelsNameMonthsFestivalsAndDays() {
    // On a festival day the short label is the festival name and festival is set. A leap-month
    // date can carry the month name without being a festival. An ordinary day's short label is the
    // day alone, while the long label adds the month.
    val lunar = LunarReminderStore.instance
    val springFestival = lunar.lookupLunar(app, "2026-02-17")
    assertEquals("春节", springFestival.shortLabel)
    assertEquals("农历正月初一", springFestival.longLabel)
    assertTrue(springFestival.festival)
    val leapMonth = lunar.lookupLunar(app, "2025-07-25")
    assertEquals("闰六月", leapMonth.shortLabel)
    assertFalse(leapMonth.festival)
    assertEquals("农历正月廿一", lunar.lookupLunar(app, "2026-03-09").longLabel)
    assertEquals("廿一", lunar.lookupLunar(app, "2026-03-09").shortLabel)
    // A month starts on the China day of its new moon, also a few minutes either side of midnight.
    assertEquals("农历正月初一", lunar.lookupLunar(app, "2027-02-06").longLabel)
    // Two consecutive days: the last of the twelfth month, then the festival that opens the new
    // year.
    assertEquals("农历腊月三十", lunar.lookupLunar(app, "2030-02-02").longLabel)
    assertEquals("春节", lunar.lookupLunar(app, "2030-02-03").shortLabel)
    // An early year and an impossible day of the month both give an empty short label rather than
    // throwing.
    assertEquals("", lunar.lookupLunar(app, "1999-01-01").shortLabel)
    assertEquals("", lunar.lookupLunar(app, "2026-02-30").shortLabel)
  }

  @Test
  fun previewsAreCachedPngsOfEachKind() {
    // The preview comes back as a file URI whose file is not empty.
    val uri = call { module.getPreview("calendar", 320.0, 200.0, it) }.value as String
    assertTrue(File(Uri.parse(uri).path!!).length() > 0)
    // The same kind and size give the same URI again.
    assertEquals(uri, call { module.getPreview("calendar", 320.0, 200.0, it) }.value)
    // A request only 20 wide is rejected with this code instead of being resolved.
    assertEquals("widget_preview_invalid", call { module.getPreview("pet", 20.0, 200.0, it) }.code)
  }

  @Test
  fun pinningAsksTheLauncherForAKnownKind() {
    // The shadow launcher is made to accept pin requests.
    shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
    assertEquals(false, call { module.hasActiveWidgets(it) }.value)
    // An unknown kind answers false and a known one answers true.
    assertEquals(false, call { module.requestPin("nope", it) }.value)
    assertEquals(true, call { module.requestPin("today", it) }.value)
    place(StudyHomeWidgetProvider::class.java, 160, 150)
    assertEquals(true, call { module.hasActiveWidgets(it) }.value)
    // The list holds today, requested by pin, and study, placed directly, in that order.
    assertEquals(listOf("today", "study"), (call { module.getActiveKinds(it) }.value as com.facebook.react.bridge.ReadableArray).toArrayList())
  }
}
