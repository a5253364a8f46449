/*
 * Scans each civil day around the range with ICU's ChineseCalendar, keeps every day 1 as a month
 * start moved to newMoonDay's date, and checks each move and each month's length. Consecutive
 * starts then bound each month for the month rows and festival labels. Both lists are
 * delta-encoded from epoch day 0, and labels index a shared string table. The JSON is gzipped to
 * the asset path.
 */
package tools

import android.icu.util.ChineseCalendar
import android.icu.util.TimeZone
import java.io.File
import java.util.zip.GZIPOutputStream
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Writes src/main/assets/widget-lunar.bin, the calendar widget's lunar data: every lunar month from
 * 2020 to 2035 and the traditional festivals, in the delta-v1 format LunarReminderStore reads. ICU's
 * Chinese calendar numbers the months and places the leap months; each month starts on the China
 * (UTC+8) civil day of its new moon, taken from the standard lunar-phase series, since ICU's new
 * moons can be minutes off, a day off near midnight. Run only when asked: mvn test -Dtest=LunarAsset
 */
@RunWith(RobolectricTestRunner::class)
class LunarAsset {
  /**
   * Indexed by ICU's zero-based MONTH; a leap month shares its number with the month before it.
   */
  private val monthNames = listOf("正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月")
  /**
   * Keyed by (zero-based month, day of month); leap months are never looked up.
   */
  private val festivals = mapOf(
    (0 to 1) to "春节", (0 to 15) to "元宵", (4 to 5) to "端午", (6 to 7) to "七夕",
    (6 to 15) to "中元", (7 to 15) to "中秋", (8 to 9) to "重阳", (11 to 8) to "腊八", (11 to 23) to "小年",
  )

  @Test
  fun write() {
    // Date.UTC counts years from 1900 and months from 0, so this is 2020-01-01, epoch day 18262;
    // end is 2035-12-31, day 24105, and both are inclusive.
    val start = Math.floorDiv(java.util.Date.UTC(120, 0, 1, 0, 0, 0), 86_400_000L).toInt()
    val end = Math.floorDiv(java.util.Date.UTC(135, 11, 31, 0, 0, 0), 86_400_000L).toInt()
    val calendar = ChineseCalendar(TimeZone.getTimeZone("Asia/Shanghai"))
    fun lunar(epochDay: Int): Triple<Int, Boolean, Int> {
      // Noon in China falls on that civil date.
      calendar.timeInMillis = epochDay * 86_400_000L + 4 * 3_600_000L
      return Triple(calendar.get(ChineseCalendar.MONTH), calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1, calendar.get(ChineseCalendar.DAY_OF_MONTH))
    }
    val months = JSONArray()
    val labels = JSONArray()
    val strings = mutableListOf<String>()
    var lastMonthStart = 0
    var lastLabelDay = 0
    // Appends [days since previous label, string index]; calls must come in day order, as the loop
    // below makes them.
    fun label(day: Int, text: String) {
      if (text !in strings) strings += text
      labels.put(JSONArray().put(day - lastLabelDay).put(strings.indexOf(text)))
      lastLabelDay = day
    }
    // ICU's months (name, leap) with each start moved to its new moon's China civil day.
    val starts = mutableListOf<Pair<Int, Pair<Int, Boolean>>>()
    // Starting 30 days early finds the day 1 of the month holding start; running to end + 31 finds
    // the start after end, which closes the last month.
    var day = start - 30
    while (day <= end + 31) {
      val (month, leap, dom) = lunar(day)
      if (dom == 1) {
        val newMoon = newMoonDay(day)
        // The run stops if ICU's day 1 and the new moon's day differ by more than one.
        check(Math.abs(newMoon - day) <= 1) { "month start $day is far from its new moon $newMoon" }
        if (newMoon != day) println("moved: ${java.time.LocalDate.ofEpochDay(day.toLong())} -> ${java.time.LocalDate.ofEpochDay(newMoon.toLong())}")
        starts += newMoon to (month to leap)
      }
      day++
    }
    // Months must last 29 or 30 days: starts 18300 and 18329 give 29.
    starts.zipWithNext().forEach { (a, b) -> check(b.first - a.first in 29..30) { "month at ${a.first} lasts ${b.first - a.first} days" } }
    for (i in 0 until starts.size - 1) {
      val (first, monthOf) = starts[i]
      val (month, leap) = monthOf
      // Months after end get no row; the month running at start keeps one, so the first row covers
      // start.
      if (first <= end) {
        months.put(JSONArray().put(first - lastMonthStart).put((if (leap) "闰" else "") + monthNames[month]))
        lastMonthStart = first
      }
      // Days are clamped to start..end, and a month ends the day before the next start. d - first
      // + 1 is the day of month: with first 18300, day 18314 is the 15th.
      for (d in maxOf(first, start)..minOf(starts[i + 1].first - 1, end)) {
        if (!leap) festivals[month to d - first + 1]?.let { label(d, it) }
        // New Year's Eve is the last day of the twelfth month.
        if (month == 11 && !leap && d == starts[i + 1].first - 1) label(d, "除夕")
      }
    }
    val data = JSONObject()
      .put("version", 1).put("encoding", "delta-v1").put("start", start).put("end", end)
      .put("months", months).put("labels", labels).put("strings", JSONArray(strings))
    val out = File("src/main/assets/widget-lunar.bin")
    GZIPOutputStream(out.outputStream()).use { it.write(data.toString().toByteArray()) }
    println("wrote ${out.path}: ${months.length()} months, ${labels.length()} festivals")
  }

  /**
   * The China (UTC+8) civil day of the new moon nearest epochDay: lunation k counts from the new
   * moon of 2000-01-06, and its time is the mean lunation with the periodic and planetary terms of
   * the standard series (J. Meeus, Astronomical Algorithms, ch. 49; seconds off), less delta T.
   */
  private fun newMoonDay(epochDay: Int): Int {
    // 10962 is epoch day 2000-01-06; epoch day 18262 gives 7300 / 29.5306 ≈ 247.2, so k = 247.
    val k = Math.round((epochDay - 10962.0) / 29.530588861).toDouble()
    val t = k / 1236.85
    fun deg(x: Double) = Math.toRadians(x % 360.0)
    var jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t * t - 0.000000150 * t * t * t + 0.00000000073 * t * t * t * t
    // Scales the terms in the Sun's mean anomaly m by e, and those in 2m by e squared.
    val e = 1 - 0.002516 * t - 0.0000074 * t * t
    val m = deg(2.5534 + 29.10535670 * k - 0.0000014 * t * t - 0.00000011 * t * t * t)
    val mm = deg(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t - 0.000000058 * t * t * t * t)
    val f = deg(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t + 0.000000011 * t * t * t * t)
    val om = deg(124.7746 - 1.56375588 * k + 0.0020672 * t * t + 0.00000215 * t * t * t)
    val sin = Math::sin
    jde += -0.40720 * sin(mm) + 0.17241 * e * sin(m) + 0.01608 * sin(2 * mm) + 0.01039 * sin(2 * f) +
      0.00739 * e * sin(mm - m) - 0.00514 * e * sin(mm + m) + 0.00208 * e * e * sin(2 * m) -
      0.00111 * sin(mm - 2 * f) - 0.00057 * sin(mm + 2 * f) + 0.00056 * e * sin(2 * mm + m) -
      0.00042 * sin(3 * mm) + 0.00042 * e * sin(m + 2 * f) + 0.00038 * e * sin(m - 2 * f) -
      0.00024 * e * sin(2 * mm - m) - 0.00017 * sin(om) - 0.00007 * sin(mm + 2 * m) +
      0.00004 * sin(2 * mm - 2 * f) + 0.00004 * sin(3 * m) + 0.00003 * sin(mm + m - 2 * f) +
      0.00003 * sin(2 * mm + 2 * f) - 0.00003 * sin(mm + m + 2 * f) + 0.00003 * sin(mm - m + 2 * f) -
      0.00002 * sin(mm - m - 2 * f) - 0.00002 * sin(3 * mm + m) + 0.00002 * sin(4 * mm)
    val planets = listOf(
      0.000325 to 299.77 + 0.107408 * k - 0.009173 * t * t, 0.000165 to 251.88 + 0.016321 * k,
      0.000164 to 251.83 + 26.651886 * k, 0.000126 to 349.42 + 36.412478 * k, 0.000110 to 84.66 + 18.206239 * k,
      0.000062 to 141.74 + 53.303771 * k, 0.000060 to 207.14 + 2.453732 * k, 0.000056 to 154.84 + 7.306860 * k,
      0.000047 to 34.52 + 27.261239 * k, 0.000042 to 207.19 + 0.121824 * k, 0.000040 to 291.34 + 1.844379 * k,
      0.000037 to 161.72 + 24.198154 * k, 0.000035 to 239.56 + 25.513099 * k, 0.000023 to 331.55 + 3.592518 * k,
    )
    planets.forEach { (a, arg) -> jde += a * sin(deg(arg)) }
    // Terrestrial time to universal time (delta T, Espenak and Meeus' fit for 2005-2050).
    val y = k / 12.3685
    // y is years since 2000; for k = 247, y ≈ 19.97 and delta T ≈ 71.6 s, subtracted in days.
    val jdUt = jde - (62.92 + 0.32217 * y + 0.005589 * y * y) / 86_400.0
    // 2440587.5 is the Julian day of 1970-01-01 00:00 UTC; adding 8/24 moves to UTC+8, so a new
    // moon at 17:00 UTC lands on the next China day.
    return Math.floor(jdUt + 8.0 / 24 - 2440587.5).toInt()
  }
}
