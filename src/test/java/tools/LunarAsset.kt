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
 * Writes src/main/assets/widget-lunar.bin, the calendar widget's lunar data, from ICU's Chinese
 * calendar: every lunar month from 2020 to 2035 and the traditional festivals, in the delta-v1
 * format LunarReminderStore reads. Run only when asked: mvn test -Dtest=LunarAsset
 */
@RunWith(RobolectricTestRunner::class)
class LunarAsset {
  private val monthNames = listOf("正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月")
  private val festivals = mapOf(
    (0 to 1) to "春节", (0 to 15) to "元宵", (4 to 5) to "端午", (6 to 7) to "七夕",
    (6 to 15) to "中元", (7 to 15) to "中秋", (8 to 9) to "重阳", (11 to 8) to "腊八", (11 to 23) to "小年",
  )

  @Test
  fun write() {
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
    fun label(day: Int, text: String) {
      if (text !in strings) strings += text
      labels.put(JSONArray().put(day - lastLabelDay).put(strings.indexOf(text)))
      lastLabelDay = day
    }
    var day = start - 30
    while (lunar(day).third != 1) day++
    while (day <= end) {
      val (month, leap, dom) = lunar(day)
      if (dom == 1) {
        months.put(JSONArray().put(day - lastMonthStart).put((if (leap) "闰" else "") + monthNames[month]))
        lastMonthStart = day
      }
      if (day >= start) {
        festivals[month to dom]?.takeIf { !leap }?.let { label(day, it) }
        // New Year's Eve is the last day of the twelfth month.
        if (month == 11 && !leap && lunar(day + 1).third == 1) label(day, "除夕")
      }
      day++
    }
    val data = JSONObject()
      .put("version", 1).put("encoding", "delta-v1").put("start", start).put("end", end)
      .put("months", months).put("labels", labels).put("strings", JSONArray(strings))
    val out = File("src/main/assets/widget-lunar.bin")
    GZIPOutputStream(out.outputStream()).use { it.write(data.toString().toByteArray()) }
    println("wrote ${out.path}: ${months.length()} months, ${labels.length()} festivals")
  }
}
