package start

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start command: one Robolectric process of the real app, running the steps that
 * ./start hands over in target/start/args (one argument a line). Run only through ./start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
  private val app: Application get() = RuntimeEnvironment.getApplication()
  private val outDir = File("target/start")
  private val startedActivities = mutableListOf<Intent>()
  private val startedServices = mutableListOf<Intent>()
  private var shot = 0

  @Test
  fun run() {
    val args = File(outDir, "args").readLines()
    var i = 0
    fun next(): String = args.getOrElse(i++) { throw IllegalArgumentException("missing argument") }
    fun extras(): List<String> {
      val out = mutableListOf<String>()
      while (i < args.size && args[i].contains('=') && args[i] !in STEPS) out += args[i++]
      return out
    }
    while (i < args.size) {
      val step = next()
      println("== $step")
      when (step) {
        "activity" -> activity(next(), extras())
        "state" -> state()
        else -> throw IllegalArgumentException("unknown step: $step")
      }
      idle()
      reportStarted()
    }
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  private fun intentOf(target: Intent, extras: List<String>): Intent {
    for (pair in extras) {
      val (key, value) = pair.split('=', limit = 2)
      when (key) {
        "action" -> target.action = value
        "data" -> target.data = Uri.parse(value)
        "type" -> target.type = value
        else -> target.putExtra(key, value)
      }
    }
    return target
  }

  private fun activity(className: String, extras: List<String>) {
    val intent = intentOf(Intent(app, Class.forName(className)), extras)
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(className) as Class<Activity>, intent).setup()
    val activity = controller.get()
    idle()
    printTexts(activity.window.decorView)
    if (activity.isFinishing) println("finishing: yes")
    save(activity.window.decorView, className.substringAfterLast('.'))
  }

  private fun printTexts(root: View) {
    fun walk(view: View) {
      if (!view.isShown) return
      when (view) {
        is Button -> println("button: ${view.text}")
        is TextView -> if (view.text.isNotEmpty()) println("text: ${view.text}")
      }
      if (view is ViewGroup) for (c in 0 until view.childCount) walk(view.getChildAt(c))
    }
    walk(root)
  }

  private fun save(view: View, name: String) {
    if (view.width == 0 || view.height == 0) {
      val metrics = app.resources.displayMetrics
      view.measure(
        View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY),
      )
      view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    outDir.mkdirs()
    val file = File(outDir, "${++shot}-$name.png")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screenshot: ${file.path}")
  }

  private fun describe(intent: Intent): String =
    listOfNotNull(
      intent.component?.className,
      intent.action,
      intent.dataString,
      intent.extras?.let { b -> b.keySet().sorted().joinToString(", ", "{", "}") { "$it=${b.get(it)}" } },
    ).joinToString(" ")

  private fun reportStarted() {
    val shadow = shadowOf(app)
    while (true) {
      val intent = shadow.nextStartedActivity ?: break
      startedActivities += intent
      println("started activity: ${describe(intent)}")
    }
    while (true) {
      val intent = shadow.nextStartedService ?: break
      startedServices += intent
      println("started service: ${describe(intent)}")
    }
  }

  private fun state() {
    val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    println("alarms: ${alarms.size}")
    for (alarm in alarms) {
      println("  alarm at ${alarm.triggerAtMs} ${alarm.operation?.let { describe(shadowOf(it).savedIntent) }}")
    }
    val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications
    println("notifications: ${notifications.size}")
    for (n in notifications) {
      val extras = n.notification.extras
      println("  #${n.id} ${extras.getCharSequence("android.title")}: ${extras.getCharSequence("android.text")}")
    }
    println("activities started: ${startedActivities.size}")
    for (intent in startedActivities) println("  ${describe(intent)}")
    println("services started: ${startedServices.size}")
    for (intent in startedServices) println("  ${describe(intent)}")
    val prefsDir = File(app.dataDir, "shared_prefs")
    for (file in prefsDir.listFiles().orEmpty().sortedBy { it.name }) {
      val prefs = app.getSharedPreferences(file.name.removeSuffix(".xml"), Context.MODE_PRIVATE)
      println("prefs ${file.name.removeSuffix(".xml")}:")
      for ((key, value) in prefs.all.toSortedMap()) println("  $key = $value")
    }
  }

  companion object {
    val STEPS = setOf("activity", "state")
  }
}
