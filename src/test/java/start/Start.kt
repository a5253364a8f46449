package start

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.app.DownloadManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.os.Bundle
import android.util.SizeF
import org.xmlpull.v1.XmlPullParser
import com.syvato.zhichao.R
import android.content.ComponentName
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Process
import android.app.Service
import android.content.BroadcastReceiver
import android.content.pm.PackageManager
import android.view.WindowManagerGlobal
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers
import android.speech.tts.Voice
import android.os.Build
import java.util.Locale
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import java.io.File
import device.CalendarProvider
import android.provider.CalendarContract
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.functions.SyncFunctionComponent
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import android.app.Notification
import android.service.notification.StatusBarNotification
import org.robolectric.shadows.ShadowSettings
import expo.modules.bookkeepingnotification.BookkeepingNotificationListenerService
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.shadows.ShadowLog
import react.ReactAppHost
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
  /**
   * Looked up through RuntimeEnvironment on every use rather than stored.
   */
  private val app: Application get() = RuntimeEnvironment.getApplication()
  /**
   * Holds the args file and receives every PNG written by save and keepImage.
   */
  private val outDir = File("target/start")
  /**
   * Every activity intent that settle took from the queue, in order, for the state step.
   */
  private val startedActivities = mutableListOf<Intent>()
  /**
   * Every service intent that settle took from the queue, in order, for the state step.
   */
  private val startedServices = mutableListOf<Intent>()
  /**
   * Counter shared by save and keepImage, so each file in outDir gets a unique rising prefix, e.g.
   * 1-MainActivity.png and then 2-window1.png.
   */
  private var shot = 0

  /**
   * The only entry point. The runner has already created the application, its shadows and the main
   * looper before this body starts.
   */
  @Test
  fun run() {
    // The device's clock shows the real time; steps move it on from there.
    ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()))
    // Alarms the app sets are placed on the looper, so an advance step that moves time past them
    // can fire them.
    ShadowAlarmManager.setAutoSchedule(true)
    // Usage access is off until the user turns it on in settings.
    shadowOf(app.getSystemService(AppOpsManager::class.java))
      .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_DEFAULT)
    // USE_EXACT_ALARM is granted at install, as a device does.
    if (app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        .requestedPermissions.orEmpty().contains(Manifest.permission.USE_EXACT_ALARM)) {
      // Only a package that declares the permission gets exact alarms from the start; otherwise a
      // grant exact-alarms step is needed.
      ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }
    // The device's own calendar provider, and its calendar and settings apps.
    Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
    // Backs the MediaStore inserts that the screenshot step makes.
    Robolectric.setupContentProvider(device.MediaStoreProvider::class.java, android.provider.MediaStore.AUTHORITY)
    // Serves document storage under its own authority.
    Robolectric.setupContentProvider(device.DocumentStorageProvider::class.java, device.DocumentStorageProvider.AUTHORITY)
    deviceApps()
    // The launcher accepts pinned widgets.
    shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
    // Starting an activity that nothing handles fails, as on a device.
    shadowOf(app).checkActivities(true)
    // The speech engine comes with Chinese and English voices.
    for (tag in listOf("zh-CN", "en-US")) addVoice(tag)
    // Events the app's Expo modules send to JS are shown as they come.
    Module.eventListener = { module, name, body ->
      println("event ${module.javaClass.simpleName}.$name ${body.orEmpty()}")
      body?.forEach { (key, value) -> if (value != null) sent[key] = value.toString() }
    }
    // One argument per line: a step name, then its fixed arguments, then for some steps trailing
    // key=value lines.
    val args = File(outDir, "args").readLines()
    // Index shared by next() and extras(), so each branch consumes its arguments left to right in
    // the order its calls are written.
    var i = 0
    // Reading past the end stops the whole run with "missing argument" rather than passing an
    // empty value.
    fun next(): String = args.getOrElse(i++) { throw IllegalArgumentException("missing argument") }
    fun extras(): List<String> {
      val out = mutableListOf<String>()
      while (i < args.size && args[i].contains('=') && args[i] !in STEPS) out += args[i++]
      return out
    }
    while (i < args.size) {
      // widget reads a width and a height only when the next lines parse as integers. So "widget P
      // 200 100" sets both, while "widget P" followed by "state" uses the provider's minimum size.
      val step = next()
      // Header line that separates the output of one step from the next.
      println("== $step")
      when (step) {
        "activity" -> activity(next(), extras())
        "state" -> state()
        "call" -> call(next(), next(), next())
        "log" -> loggable += next().also { ShadowLog.setLoggable(it, Log.VERBOSE) }
        "advance" -> ShadowLooper.idleMainLooper(next().toLong(), TimeUnit.MILLISECONDS)
        "service" -> startService(next(), next(), extras())
        "broadcast" -> broadcast(next(), next(), extras())
        "tap" -> tap(next())
        "drag" -> drag(next(), next().toInt(), next().toInt())
        "type" -> type(next())
        "screenshot" -> screenshot(next())
        "screen" -> screen()
        "grant" -> grant(next())
        "notify" -> notify(next(), next(), next())
        "app" -> installApp(next(), next())
        "foreground" -> foreground(next())
        "voice" -> voice(next())
        "abi" -> abi(next())
        "current" -> current(next())
        "cache" -> cache(next())
        "widget" -> widget(next(), args.getOrNull(i)?.toIntOrNull()?.let { next().toInt() }, args.getOrNull(i)?.toIntOrNull()?.let { next().toInt() })
        else -> throw IllegalArgumentException("unknown step: $step")
      }
      // Every step is followed by settle, so activities, services and full-screen intents that the
      // step caused run before the next step is read.
      settle()
      reportLogs()
      // Promises that timed out in await but have been answered since are printed once, after the
      // step that brought them on, and dropped from the list.
      for (pending in stillPending.filter { it.settled }) {
        print("earlier promise ")
        settled(pending)
        stillPending -= pending
      }
    }
  }

  /**
   * Snapshot of the threads alive when this instance is built, before run() starts;
   * awaitBackgroundWork treats any other thread as the app's own.
   */
  private val knownThreads = Thread.getAllStackTraces().keys

  /** Waits (at most 3 s) while threads the app started are still working or its background loopers have work due. */
  private fun awaitBackgroundWork() {
    // The deadline is on the wall clock, not the simulated clock.
    val deadline = System.currentTimeMillis() + 3000
    // Counts as busy while a new thread is RUNNABLE (a blocked or waiting one counts as idle) or a
    // looper other than main has queued work; the main looper is left to idle().
    fun busy() = Thread.getAllStackTraces().keys.any { it !in knownThreads && it !== Thread.currentThread() && it.state == Thread.State.RUNNABLE } ||
      ShadowLooper.getAllLoopers().any { it !== Looper.getMainLooper() && !shadowOf(it).isIdle }
    // Polls every 5 ms until idle or the deadline passes, then returns either way.
    while (System.currentTimeMillis() < deadline && busy()) Thread.sleep(5)
  }

  /** Runs what the system would run after a step: due tasks, started services, full-screen alarms. */
  private fun settle() {
    // Runs up to 20 rounds, because starting one activity or service can start another. A round
    // where nothing acted ends the loop early, and a longer chain is left to the next step's
    // settle.
    repeat(20) {
      // Background work is awaited first, so results that other threads post to the main looper
      // are queued before it runs.
      awaitBackgroundWork()
      idle()
      val shadow = shadowOf(app)
      var acted = false
      while (true) {
        // nextStartedActivity removes the intent from the queue, so each intent is handled once.
        val intent = shadow.nextStartedActivity ?: break
        startedActivities += intent
        // Only implicit intents are resolved, to name the device app that would take them; e.g. an
        // https link resolves to the browser registered in deviceApps.
        val handler = if (intent.component == null) app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name else null
        println("started activity: ${describe(intent)}${handler?.let { " (opens in $it)" }.orEmpty()}")
        // The values a link carries can be named in later steps, as the app's own events' values.
        intent.data?.takeIf { it.isHierarchical }?.let { uri -> uri.queryParameterNames.forEach { sent[it] = uri.getQueryParameter(it).orEmpty() } }
        // launch builds only activities of this app; intents for other packages are recorded and
        // printed only.
        launch(intent)
        acted = true
      }
      while (true) {
        val intent = shadow.nextStartedService ?: break
        startedServices += intent
        println("started service: ${describe(intent)}")
        // Every extra is stored as text under its key, replacing an older value of the same name.
        intent.extras?.let { b -> b.keySet().forEach { key -> b.get(key)?.let { sent[key] = it.toString() } } }
        runService(intent)
        acted = true
      }
      while (true) {
        val intent = shadow.nextStoppedService ?: break
        // A stop request from the app destroys the matching controller. A stop for a service not
        // in the map still marks the round as acted.
        services.remove(intent.component?.className)?.let { println("stopped service: ${it.get().javaClass.name}"); it.destroy() }
        acted = true
      }
      // Iterates over a copy because services is changed inside the loop.
      for ((name, controller) in services.entries.toList()) {
        if (shadowOf(controller.get()).isStoppedBySelf) {
          services.remove(name)
          println("service stopped itself: $name")
          controller.destroy()
          acted = true
        }
      }
      // The download manager queues a new download; with no network here it stays pending.
      val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
      // Request ids are walked from 0 up to the request count; an id without a request is skipped.
      for (id in 0L until downloads.requestCount) {
        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(downloads.getRequest(id) ?: continue)
        // Status 0 marks a request that has no status yet; only those become pending, so a status
        // set elsewhere is kept.
        if (request.status == 0) request.status = DownloadManager.STATUS_PENDING
      }
      // The screen is off, so a notification's full-screen intent opens its page.
      for (n in shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications) {
        val fullScreen = n.notification.fullScreenIntent ?: continue
        // Keyed by notification key plus post time, so a notification reposted later fires again
        // while one already sent does not.
        if (fullScreenShown.add(n.key + n.postTime)) {
          fullScreen.send()
          acted = true
        }
      }
      // A quiet round means nothing more was triggered, so further rounds would do nothing.
      if (!acted) return
    }
  }

  /**
   * Running services keyed by class name in start order, one controller per class, reused for
   * later start commands.
   */
  private val services = linkedMapOf<String, ServiceController<out Service>>()
  /**
   * Keys of notifications whose full-screen intent was already sent.
   */
  private val fullScreenShown = mutableSetOf<String>()
  /**
   * Increases across all services, so every start command gets a new id.
   */
  private var startId = 0

  private fun runService(intent: Intent) {
    // An intent without an explicit component is ignored.
    val name = intent.component?.className ?: return
    // The first start builds and creates the service; later starts reuse it, so onCreate runs once
    // per class until it is stopped.
    val controller = services.getOrPut(name) {
      @Suppress("UNCHECKED_CAST")
      Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
    }
    // Delivers onStartCommand with flags 0 and the next start id.
    controller.withIntent(intent).startCommand(0, ++startId)
  }

  private fun startService(className: String, action: String, extras: List<String>) {
    // Only queues the intent on the application; the following settle runs it.
    app.startService(intentOf(Intent(app, Class.forName(className)).setAction(action), extras))
  }

  private fun broadcast(className: String, action: String, extras: List<String>) {
    // Builds the receiver with its no-argument constructor and calls onReceive directly on the
    // main thread, with no registration.
    val receiver = Class.forName(className).getDeclaredConstructor().newInstance() as BroadcastReceiver
    receiver.onReceive(app, intentOf(Intent(app, receiver.javaClass).setAction(action), extras))
  }

  /**
   * Created when the first notification reaches it and reused afterwards, so its state carries
   * across notify steps.
   */
  private var listener: BookkeepingNotificationListenerService? = null

  /** Another app posts a notification; the app's listener hears it when the user gave it access. */
  private fun notify(pkg: String, title: String, text: String) {
    val component = ComponentName(app, BookkeepingNotificationListenerService::class.java).flattenToString()
    // The secure setting is read as a colon-separated list of flattened component names, the form
    // that grant notification-listener writes.
    val granted = Settings.Secure.getString(app.contentResolver, "enabled_notification_listeners").orEmpty().split(":").contains(component)
    println("notification from $pkg: $title / $text${if (granted) "" else " (no listener has access)"}")
    if (!granted) return
    val notification = Notification.Builder(app, "default").setContentTitle(title).setContentText(text)
      .setSmallIcon(android.R.drawable.ic_dialog_info).build()
    // The poster's package is used as both package and op package; the post time comes from the
    // wall clock.
    val sbn = StatusBarNotification(pkg, pkg, 1, null, 10_001, 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis())
    (listener ?: Robolectric.setupService(BookkeepingNotificationListenerService::class.java).also { listener = it })
      .onNotificationPosted(sbn)
  }

  /**
   * Names other than the four special ones are taken as runtime permission names.
   */
  private fun grant(what: String) {
    when (what) {
      "exact-alarms" -> ShadowAlarmManager.setCanScheduleExactAlarms(true)
      "usage-access" -> shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
      "overlay" -> ShadowSettings.setCanDrawOverlays(true)
      "notification-listener" -> Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
        ComponentName(app, BookkeepingNotificationListenerService::class.java).flattenToString())
      else -> shadowOf(app).grantPermissions(what)
    }
    println("granted: $what")
    // The permission dialog an activity of the app asked for answers it.
    for (activity in launched.filter { !it.isFinishing }) {
      val request = shadowOf(activity).lastRequestedPermission ?: continue
      if (what !in request.requestedPermissions) continue
      // Each requested permission is checked afresh. A request for two permissions where only one
      // was granted reports one granted and one denied.
      val results = request.requestedPermissions.map { app.checkSelfPermission(it) }.toIntArray()
      activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
      idle()
      // The answer may change the screen, so texts are printed again after idling.
      printTexts(activity.window.decorView)
      if (activity.isFinishing) println("finishing: yes")
    }
  }

  /** The activities of this app that it started, running as on a device. */
  private val launched = mutableListOf<Activity>()

  /**
   * Only explicit intents into this app's package are built; settle has already printed the
   * others.
   */
  private fun launch(intent: Intent) {
    val component = intent.component?.takeIf { it.packageName == app.packageName } ?: return
    @Suppress("UNCHECKED_CAST")
    val activity = Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, intent).setup().get()
    launched += activity
    // A permission request made while starting is printed, so a later grant step can answer it.
    shadowOf(activity).lastRequestedPermission?.let { println("asks for permission: ${it.requestedPermissions.joinToString()} (answer with grant)") }
    if (activity.isFinishing) println("finishing: yes")
  }

  /** The apps a device comes with: a calendar that shows a day, a browser and the settings screens. */
  private fun deviceApps() {
    // Every filter below is added to the shadow package manager, so resolveActivity and the
    // activity check find these apps.
    val pm = shadowOf(app.packageManager)
    val calendar = ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity")
    pm.addActivityIfNotPresent(calendar)
    // The calendar takes VIEW intents for content URIs under the calendar authority.
    pm.addIntentFilterForActivity(calendar, IntentFilter(Intent.ACTION_VIEW).apply {
      addCategory(Intent.CATEGORY_DEFAULT)
      addDataScheme("content")
      addDataAuthority(CalendarContract.AUTHORITY, null)
    })
    val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
    pm.addActivityIfNotPresent(browser)
    // The browser takes VIEW intents for both http and https links.
    pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
      addCategory(Intent.CATEGORY_DEFAULT)
      addDataScheme("http")
      addDataScheme("https")
    })
    // One settings activity answers every settings action in the list below.
    val settings = ComponentName("com.android.settings", "com.android.settings.SubSettings")
    pm.addActivityIfNotPresent(settings)
    for (action in listOf(
      Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
      Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, Settings.ACTION_USAGE_ACCESS_SETTINGS,
      Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
      Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS,
      Settings.ACTION_APP_NOTIFICATION_SETTINGS, Settings.ACTION_SETTINGS,
    )) {
      pm.addIntentFilterForActivity(settings, IntentFilter(action).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        // These actions carry a package: URI that names the app, so their filters need the package
        // scheme; the others match only with no data.
        if (action in setOf(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)) {
          addDataScheme("package")
        }
      })
    }
    // The usage-access page also opens for one app.
    pm.addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
      addCategory(Intent.CATEGORY_DEFAULT)
      addDataScheme("package")
    })
    // The permission controller shows the runtime permission dialog.
    val permissions = ComponentName(app.packageManager.permissionControllerPackageName ?: "com.android.permissioncontroller",
      "com.android.permissioncontroller.permission.ui.GrantPermissionsActivity")
    // Uses the package manager's permission controller package when it reports one, else the fixed
    // name.
    pm.addActivityIfNotPresent(permissions)
    pm.addIntentFilterForActivity(permissions, IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS").apply { addCategory(Intent.CATEGORY_DEFAULT) })
    // A document viewer for PDFs and images.
    val viewer = ComponentName("com.android.documentsui", "com.android.documentsui.ViewerActivity")
    pm.addActivityIfNotPresent(viewer)
    pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
      addCategory(Intent.CATEGORY_DEFAULT)
      // The viewer matches by MIME type only, so an intent must carry a type to reach it.
      addDataType("application/pdf")
      addDataType("image/*")
    })
  }

  /**
   * The user places one widget of that provider: the home screen binds it, the provider updates
   * it, and the home screen shows its views at that size (the provider's minimum by default).
   */
  @Suppress("UNCHECKED_CAST")
  private fun widget(className: String, widthDp: Int?, heightDp: Int?) {
    // The class must extend AppWidgetProvider. widget_fallback is the starting layout until the
    // provider updates the widget.
    val provider = Class.forName(className) as Class<AppWidgetProvider>
    val manager = AppWidgetManager.getInstance(app)
    val id = shadowOf(manager).createWidget(provider, R.layout.widget_fallback)
    val (minWidth, minHeight) = providerMinSize(provider)
    // Width and height fall back separately, so "widget P 300" keeps the provider's minimum
    // height.
    val width = widthDp ?: minWidth
    val height = heightDp ?: minHeight
    // Min and max are equal and the sizes list holds one entry, so the provider sees a single
    // exact size.
    val options = Bundle().apply {
      putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width)
      putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, width)
      putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, height)
      putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, height)
      putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, arrayListOf(SizeF(width.toFloat(), height.toFloat())))
    }
    manager.updateAppWidgetOptions(id, options)
    // Calls the provider's options callback directly, so it can update the views for the new size.
    shadowOf(manager).getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(app, manager, id, options)
    // Applies updates the provider posted before the view is read.
    idle()
    val view = shadowOf(manager).getViewFor(id)
    // Sizes are in dp; e.g. 250 x 160 dp at density 2.0 are measured as 500 x 320 px.
    val density = app.resources.displayMetrics.density
    view.measure(
      View.MeasureSpec.makeMeasureSpec((width * density).toInt(), View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec((height * density).toInt(), View.MeasureSpec.EXACTLY),
    )
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    println("widget #$id of ${provider.simpleName} at ${width}x${height} dp")
    printTexts(view)
    // Saved under the provider name and size, e.g. P-250x160.
    save(view, "${provider.simpleName}-${width}x$height")
  }

  /** The minimum size in dp that the provider's appwidget-provider XML gives. */
  private fun providerMinSize(provider: Class<*>): Pair<Int, Int> {
    // The receiver's metadata holds the resource id of the provider XML.
    val info = app.packageManager.getReceiverInfo(ComponentName(app, provider), PackageManager.GET_META_DATA)
    val xml = app.resources.getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
    // Skips to the first start tag, which is the root element carrying the sizes.
    while (xml.next() != XmlPullParser.START_TAG) continue
    // Reads the android-namespace attribute and truncates its leading number: "110dp" gives 110,
    // "40.5dp" gives 40, and a value without leading digits gives null.
    fun dp(name: String) = xml.getAttributeValue("http://schemas.android.com/apk/res/android", name)
      ?.let { Regex("^[0-9.]+").find(it)?.value?.toFloatOrNull()?.toInt() }
    // A missing or unreadable size falls back to 250 by 160 dp.
    return (dp("minWidth") ?: 250) to (dp("minHeight") ?: 160)
  }

  /** Another launchable app is installed. */
  private fun installApp(packageName: String, label: String) {
    // The label is set on the application, activity and resolve info, so a label lookup through
    // any of them finds it.
    val appInfo = ApplicationInfo().apply {
      this.packageName = packageName
      nonLocalizedLabel = label
    }
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
      this.packageName = packageName
      applicationInfo = appInfo
    })
    val resolve = ResolveInfo().apply {
      activityInfo = ActivityInfo().apply {
        this.packageName = packageName
        name = "$packageName.MainActivity"
        applicationInfo = appInfo
        nonLocalizedLabel = label
      }
      nonLocalizedLabel = label
    }
    // Registered for the MAIN/LAUNCHER query, so a query for launchable apps lists it with
    // activity PACKAGE.MainActivity.
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve)
    println("installed: $packageName ($label)")
  }

  /**
   * Package currently in front, set by foreground; null until the first foreground step.
   */
  private var foregroundPackage: String? = null

  /** The device's speech engine gains offline voice data for the language tag LANG. */
  private fun voice(tag: String) {
    addVoice(tag)
    println("speech engine voice: $tag")
  }

  /**
   * Adds both the language's availability and a named voice that needs no network; the name is the
   * tag plus "-local".
   */
  private fun addVoice(tag: String) {
    val locale = Locale.forLanguageTag(tag)
    ShadowTextToSpeech.addLanguageAvailability(locale)
    ShadowTextToSpeech.addVoice(Voice("$tag-local", locale, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
  }

  /** A copy of FILE is put into the app's cache folder; `{cacheFile}` names its file:// URI in later steps. */
  private fun cache(path: String) {
    val source = File(path)
    // Copied by file name into cacheDir, replacing an earlier copy with the same name.
    val copy = source.copyTo(File(app.cacheDir, source.name), overwrite = true)
    // Kept in sent, so a {cacheFile} in a later call template is replaced by this URI.
    sent["cacheFile"] = Uri.fromFile(copy).toString()
    println("in the app's cache: ${sent["cacheFile"]}")
  }

  /** The device's CPU is ABI, and the app's package carries its native libraries for it. */
  private fun abi(abi: String) {
    // SUPPORTED_ABIS holds this single entry for the rest of the run.
    ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf(abi))
    val dir = File(app.dataDir, "lib").apply { mkdirs() }
    // nativeLibraryDir points at a lib folder in the data folder that holds empty files with these
    // two names.
    for (lib in listOf("libsherpa-onnx-jni.so", "libonnxruntime.so")) File(dir, lib).writeBytes(ByteArray(0))
    app.applicationInfo.nativeLibraryDir = dir.path
    println("device abi: $abi")
  }

  /**
   * Simulated time in ms at which the current foreground package came to the front.
   */
  private var foregroundSince = 0L

  /** That app comes to the front now, as the usage stats record it; the one before adds its time in front to the day's totals. */
  private fun foreground(packageName: String) {
    val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
    // Uses the simulated clock, which advance steps move.
    val now = ShadowSystem.currentTimeMillis()
    // Example: A in front since 1000 and B arriving at 61000 give A a background event at 61000
    // and a daily record from 1000 to 61000 with 60000 ms in front. B then starts its own span at
    // 61000.
    foregroundPackage?.let {
      usage.addEvent(it, now, UsageEvents.Event.MOVE_TO_BACKGROUND)
      usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
        .setPackageName(it).setFirstTimeStamp(foregroundSince).setLastTimeStamp(now).setLastTimeUsed(now)
        .setTotalTimeInForeground(now - foregroundSince).build())
    }
    usage.addEvent(packageName, now, UsageEvents.Event.MOVE_TO_FOREGROUND)
    foregroundPackage = packageName
    foregroundSince = now
    println("in front: $packageName")
  }

  /**
   * Starts an app activity and makes it React Native's current activity, as React Native's own
   * activity delegate does when its activity resumes.
   */
  private fun current(className: String) {
    // Started without extras, then printed and saved as the activity step does.
    val activity = activity(className, emptyList())
    (app as ReactAppHost).reactHost.onHostResume(activity)
    // The host now treats this activity as resumed.
    println("current activity: $className")
  }

  /**
   * Only windows that are shown are used by find, type, screen and state.
   */
  private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }

  /**
   * A target beginning with # is matched against the resource entry name of the view's id. A view
   * without an id falls through to the text and content description checks.
   */
  private fun matches(view: View, target: String): Boolean = when {
    target.startsWith("#") && view.id != View.NO_ID ->
      runCatching { app.resources.getResourceEntryName(view.id) }.getOrNull() == target.substring(1)
    // The text must match exactly, including case.
    view is TextView && view.text.toString() == target -> true
    view.contentDescription?.toString() == target -> true
    else -> false
  }

  private fun find(target: String): View? {
    // Depth-first search that checks a parent before its children and skips hidden subtrees.
    fun search(view: View): View? {
      if (!view.isShown) return null
      if (matches(view, target)) return view
      if (view is ViewGroup) for (c in 0 until view.childCount) search(view.getChildAt(c))?.let { return it }
      return null
    }
    // Windows are searched from the end of the list, so when two windows show the same target the
    // one later in the list wins.
    return windows().asReversed().firstNotNullOfOrNull { search(it) }
  }

  private fun tap(target: String) {
    val view = find(target) ?: throw IllegalArgumentException("nothing on screen shows \"$target\"")
    // A view without click listeners instead gets a single touch point at (0, 0), its top-left
    // corner: a down and an up there.
    println("tapped: $target")
    // A view that reacts to touches rather than clicks gets the finger's press and release.
    if (view.hasOnClickListeners()) view.performClick() else touch(view, listOf(0 to 0))
    // A window over other apps shows what the touch opened in it.
    val root = view.rootView
    // Texts are printed again only when the touched view sits in a shown overlay window.
    if (root.isShown && isOverlay(root)) printTexts(root)
  }

  /**
   * A window with any other type, or without WindowManager params, is not an overlay.
   */
  private fun isOverlay(window: View) =
    (window.layoutParams as? android.view.WindowManager.LayoutParams)?.type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

  /** The keyboard types TEXT into the text field that has the focus (or the first one shown). */
  private fun type(text: String) {
    // Collects shown EditText views in tree order across a window's view tree.
    fun fields(view: View): List<android.widget.EditText> = when (view) {
      is android.widget.EditText -> if (view.isShown) listOf(view) else emptyList()
      is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
      else -> emptyList()
    }
    val all = windows().flatMap { fields(it) }
    // A focused field in any window wins; otherwise the first shown field in window order is used.
    val field = all.firstOrNull { it.isFocused } ?: all.firstOrNull() ?: throw IllegalArgumentException("no text field on screen")
    // setText replaces the whole content at once, so text watchers see one change rather than
    // single keys.
    field.setText(text)
    println("typed: $text")
  }

  /**
   * Last date given to a screenshot, so dates always increase.
   */
  private var lastScreenshotSeconds = 0L

  /** The user takes a screenshot: FILE becomes the newest image in the device's Screenshots folder. */
  private fun screenshot(path: String) {
    val file = File(path).absoluteFile
    require(file.isFile) { "no file $path" }
    // MediaStore dates are in seconds; two screenshots within one second still come in order.
    val seconds = maxOf(ShadowSystem.currentTimeMillis() / 1000, lastScreenshotSeconds + 1).also { lastScreenshotSeconds = it }
    // Inserted through the MediaStore provider registered in run. The row points at the given file
    // rather than a copy of it.
    val uri = app.contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, android.content.ContentValues().apply {
      put("_display_name", "Screenshot_$seconds.png")
      put("relative_path", "Pictures/Screenshots/")
      put("date_added", seconds)
      put("date_modified", seconds)
      put("_data", file.path)
    })
    println("screenshot saved: $uri")
  }

  /** The finger presses `target`, moves by (dx, dy) in five steps and lets go. */
  private fun drag(target: String, dx: Int, dy: Int) {
    val view = find(target) ?: throw IllegalArgumentException("nothing on screen shows \"$target\"")
    println("dragged: $target by ($dx, $dy)")
    // Example: dx=100, dy=-50 give points (0,0), (20,-10), (40,-20), (60,-30), (80,-40),
    // (100,-50); integer division truncates toward zero.
    touch(view, (0..5).map { dx * it / 5 to dy * it / 5 })
    // The window's place is printed after the drag, so the new position of a movable window shows.
    println("window: ${position(view.rootView)}")
  }

  private fun touch(view: View, path: List<Pair<Int, Int>>) {
    // One timestamp serves as the down time and event time of every event in the gesture.
    val time = android.os.SystemClock.uptimeMillis()
    fun event(action: Int, point: Pair<Int, Int>) =
      android.view.MotionEvent.obtain(time, time, action, point.first.toFloat(), point.second.toFloat(), 0)
        .also { view.dispatchTouchEvent(it); it.recycle() }
    // Down at the first point, a move for each later point, then up at the last one; with a single
    // point no move is sent.
    event(android.view.MotionEvent.ACTION_DOWN, path.first())
    for (point in path.drop(1)) event(android.view.MotionEvent.ACTION_MOVE, point)
    event(android.view.MotionEvent.ACTION_UP, path.last())
  }

  private fun position(window: View): String {
    // "?" stands for a window without WindowManager layout params.
    val params = window.layoutParams as? android.view.WindowManager.LayoutParams ?: return "?"
    return "${window.javaClass.simpleName} at (${params.x}, ${params.y}), ${window.width}x${window.height}"
  }

  private fun screen() {
    // Windows are numbered from 1 in list order, and the same number is used in the saved file
    // name.
    for ((index, window) in windows().withIndex()) {
      println("window ${index + 1}: ${window.javaClass.simpleName}")
      printTexts(window)
      save(window, "window${index + 1}")
    }
  }

  /**
   * Tags switched on by log steps.
   */
  private val loggable = mutableListOf<String>()
  /**
   * Number of entries already printed for each tag.
   */
  private val logsShown = mutableMapOf<String, Int>()

  private fun reportLogs() {
    for (tag in loggable) {
      val logs = ShadowLog.getLogsForTag(tag)
      // Example: a tag with 3 entries printed before and 5 now prints only the last 2.
      for (item in logs.drop(logsShown[tag] ?: 0)) println("log ${item.tag}: ${item.msg}${item.throwable?.let { "\n  " + it } ?: ""}")
      logsShown[tag] = logs.size
    }
  }

  /** The last value the app sent out under each name, in an event's body or a started service's extras. */
  private val sent = mutableMapOf<String, String>()

  /** Calls a React Native module method as the bridge would, through the app's own host. */
  private fun call(moduleName: String, methodName: String, template: String) {
    // `{name}` in the arguments stands for the last value the app sent out under that name.
    val json = Regex("\\{(\\w+)}").replace(template) { sent[it.groupValues[1]] ?: it.value }
    val host = (app as ReactAppHost).reactHost
    // The host is started before its modules are read, and its current context must exist
    // afterwards, or the !! throws.
    host.start()
    // Only ReactContextBaseJavaModule modules are matched by getName(); with no match the Expo
    // registry is tried, and the error lists the names of both kinds.
    val modules = host.currentReactContext!!.nativeModules.orEmpty().filterIsInstance<ReactContextBaseJavaModule>()
    val module = modules.firstOrNull { it.getName() == moduleName }
      ?: return callExpo(expo.registry[moduleName]
        ?: throw IllegalArgumentException("no module named $moduleName; modules: ${modules.map { it.getName() } + expo.registry.keys}"), methodName, json)
    // getConstants is not a @ReactMethod, so it is handled here.
    if (methodName == "getConstants") {
      println("returned: ${toJson(module.getConstants())}")
      return
    }
    // Takes the first public method with that name and @ReactMethod; overloads are not told apart.
    val method = module.javaClass.methods.firstOrNull { it.name == methodName && it.isAnnotationPresent(ReactMethod::class.java) }
      ?: throw IllegalArgumentException("$moduleName has no @ReactMethod $methodName")
    val args = JSONArray(json)
    var promise: PromiseImpl? = null
    // Parameter k takes element k of the JSON array, so a Promise or Callback parameter uses up
    // its own index there; missing elements arrive as null.
    val values = method.parameterTypes.mapIndexed { index, type ->
      when (type) {
        Promise::class.java -> PromiseImpl().also { promise = it }
        Callback::class.java -> Callback { result -> println("callback: ${toJson(result.toList())}") }
        else -> fromJson(args.opt(index), type)
      }
    }
    // For a method with a Promise the return value is ignored, and the outcome comes through the
    // promise.
    val returned = method.invoke(module, *values.toTypedArray())
    val pending = promise
    if (pending == null) {
      if (method.returnType != Void.TYPE) println("returned: ${toJson(returned)}")
      return
    }
    await(pending)
  }

  /** The app's Expo modules, as the host's Expo package made them when the host made its native modules. */
  private val expo: AppContext by lazy {
    // Cast to ReactHostImpl to reach its delegate's package list.
    val host = (app as ReactAppHost).reactHost as com.facebook.react.runtime.ReactHostImpl
    host.start()
    // Exactly one DelegatePackage must be in the list, since single() throws otherwise, and its
    // appContext must be set once the host is started.
    host.delegate.reactPackages.filterIsInstance<app.dispatch2.DelegatePackage>().single().appContext!!
  }

  /** Calls an Expo module function by the name it was defined with, as JS does: with JSON values. */
  private fun callExpo(entry: Pair<Module, ModuleDefinitionData>, name: String, json: String) {
    // The function is looked up by the name it was defined with; the error lists all defined
    // names.
    val function = entry.second.functions[name]
      ?: throw IllegalArgumentException("${entry.second.name} has no function $name; functions: ${entry.second.functions.keys}")
    val args = JSONArray(json)
    val pending = PromiseImpl()
    val returned = try {
      // Arguments are converted by plain. The Expo promise forwards to a PromiseImpl, so await and
      // settled handle both module kinds alike.
      function.callFromJs(expo, (0 until args.length()).map { plain(args.get(it)) }, object : expo.modules.kotlin.Promise {
        override fun resolve(value: Any?) = pending.resolve(value)

        override fun reject(code: String, message: String?, cause: Throwable?) = pending.reject(code, message, cause)
      })
    } catch (e: expo.modules.kotlin.exception.CodedException) {
      // A sync function that refuses throws to JS; it is shown as a rejection is.
      return println("rejected: ${e.code}: ${e.message}")
    }
    // A sync function's return value is the result; other functions answer through the promise.
    if (function is SyncFunctionComponent) return println("returned: ${toJson(returned)}")
    await(pending)
  }

  /** A JSON value as JS hands it to native code: numbers as Double, objects as maps, arrays as lists. */
  private fun plain(value: Any?): Any? = when (value) {
    // Example: [1, {"a": [2]}] becomes listOf(1.0, mapOf("a" to listOf(2.0))).
    JSONObject.NULL, null -> null
    is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
    is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
    is Number -> value.toDouble()
    else -> value
  }

  /**
   * Waits at most 10 s of wall time and idles the main looper every 10 ms, so work posted back to
   * the main thread can settle the promise.
   */
  private fun await(pending: PromiseImpl) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!pending.settled && System.currentTimeMillis() < deadline) {
      idle()
      Thread.sleep(10)
    }
    when {
      // An unanswered promise stays in stillPending; run reports it after a later step once it is
      // settled.
      !pending.settled -> println("promise: pending").also { stillPending += pending }
      else -> settled(pending)
    }
  }

  /** Promises answered after their step, as the user's later steps bring them on. */
  private val stillPending = mutableListOf<PromiseImpl>()

  /**
   * A rejection prints its code and message; a resolution prints the value and may keep an image.
   */
  private fun settled(pending: PromiseImpl) {
    if (pending.rejected) return println("rejected: ${pending.code}: ${pending.message}")
    println("resolved: ${toJson(pending.value)}")
    keepImage(pending.value)
  }

  /** An image the app answered with is copied out of the run, so it outlives it. */
  private fun keepImage(value: Any?) {
    val uri = (value as? String)?.takeIf { it.startsWith("file://") && it.endsWith(".png") } ?: return
    // Named with the shared counter and the source's file name, e.g. 4-chart.png.
    val copy = File(outDir, "${++shot}-${File(Uri.parse(uri).path!!).name}")
    File(Uri.parse(uri).path!!).copyTo(copy, overwrite = true)
    println("image: ${copy.path}")
  }

  /**
   * Null passes as null for any type. Numbers are converted to the declared type, and an Int
   * truncates, so 2.7 gives 2; a JSON value of the wrong kind fails the cast.
   */
  private fun fromJson(value: Any?, type: Class<*>): Any? = when {
    value == null || value == JSONObject.NULL -> null
    type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> (value as Number).toDouble()
    type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> (value as Number).toInt()
    type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> value as Boolean
    type == String::class.java -> value as String
    // Arrays and objects are rebuilt as bridge types, with nested values converted by bridgeValue.
    ReadableArray::class.java.isAssignableFrom(type) -> toArray(value as JSONArray)
    ReadableMap::class.java.isAssignableFrom(type) -> toMap(value as JSONObject)
    else -> throw IllegalArgumentException("can't pass $value as ${type.name}")
  }

  /**
   * Nested arrays and objects become bridge types, and every number becomes a Double, as the
   * bridge hands them over.
   */
  private fun bridgeValue(value: Any?): Any? = when (value) {
    JSONObject.NULL, null -> null
    is JSONObject -> toMap(value)
    is JSONArray -> toArray(value)
    is Number -> value.toDouble()
    else -> value
  }

  /**
   * Builds a native map of the object's keys and converted values.
   */
  private fun toMap(json: JSONObject): ReadableMap =
    Arguments.makeNativeMap(json.keys().asSequence().associateWith { bridgeValue(json.get(it)) })

  /**
   * Builds a bridge array of the converted elements in order.
   */
  private fun toArray(json: JSONArray): ReadableArray =
    Arguments.fromList((0 until json.length()).map { bridgeValue(json.get(it)) })

  /**
   * A whole Double below 1e15 prints as an integer; 1e15 and above keep the Double form, e.g.
   * 1.0E15.
   */
  private fun toJson(value: Any?): String = when (value) {
    // Unit counts as null, so a function that returns nothing prints null.
    null, Unit -> "null"
    is ReadableMap -> toJson(value.toHashMap())
    is ReadableArray -> toJson(value.toArrayList())
    is Map<*, *> -> JSONObject(value.mapKeys { it.key.toString() }.mapValues { JSONObject.wrap(jsonable(it.value)) }).toString()
    is Collection<*> -> JSONArray(value.map { JSONObject.wrap(jsonable(it)) }).toString()
    is Array<*> -> toJson(value.toList())
    is String -> JSONObject.quote(value)
    // JS has one number type: 2.0 reads as 2.
    is Double, is Float -> (value as Number).toDouble().let { if (it % 1.0 == 0.0 && Math.abs(it) < 1e15) it.toLong().toString() else it.toString() }
    else -> value.toString()
  }

  /**
   * Nested maps and collections are serialised by toJson and parsed back, so nested numbers get
   * the same formatting; e.g. mapOf("n" to listOf(2.0)) prints {"n":[2]}.
   */
  private fun jsonable(value: Any?): Any? = when (value) {
    is ReadableMap -> JSONObject(toJson(value))
    is ReadableArray -> JSONArray(toJson(value))
    is Map<*, *> -> JSONObject(toJson(value))
    is Collection<*> -> JSONArray(toJson(value))
    else -> value
  }

  /**
   * Runs every task that is due now on the main looper, without moving the clock.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * Intent.setData clears the type and setType clears the data, so when both are given only the
   * one listed last remains.
   */
  private fun intentOf(target: Intent, extras: List<String>): Intent {
    for (pair in extras) {
      // Splits once at the first '=', so "q=a=b" gives key q and value "a=b"; extras() guarantees
      // every line contains '='.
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

  /**
   * Builds and resumes the activity straight from the step. It is not added to launched, which
   * only settle fills through launch.
   */
  private fun activity(className: String, extras: List<String>): Activity {
    val intent = intentOf(Intent(app, Class.forName(className)), extras)
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(className) as Class<Activity>, intent).setup()
    val activity = controller.get()
    // Runs posted work, so the texts printed are those the activity shows after starting.
    idle()
    printTexts(activity.window.decorView)
    if (activity.isFinishing) println("finishing: yes")
    // Saved under the class's simple name.
    save(activity.window.decorView, className.substringAfterLast('.'))
    return activity
  }

  private fun printTexts(root: View) {
    // Button is checked first because it is also a TextView; buttons print even with empty text,
    // while other texts print only when not empty.
    fun walk(view: View) {
      // INVISIBLE and GONE views are skipped together with all their children.
      if (view.visibility != View.VISIBLE) return
      when (view) {
        is Button -> println("button: ${view.text}")
        is TextView -> if (view.text.isNotEmpty()) println("text: ${view.text}")
      }
      if (view is ViewGroup) for (c in 0 until view.childCount) walk(view.getChildAt(c))
    }
    walk(root)
  }

  private fun save(view: View, name: String) {
    // A view not yet laid out is measured to the full display so it has a size to draw; a view
    // already laid out keeps its size.
    if (view.width == 0 || view.height == 0) {
      val metrics = app.resources.displayMetrics
      view.measure(
        View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY),
      )
      view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
    // The bitmap has the view's pixel size; the native graphics mode set on the class does the
    // drawing.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    outDir.mkdirs()
    // The file name uses the shared counter, so later images never overwrite earlier ones.
    val file = File(outDir, "${++shot}-$name.png")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screenshot: ${file.path}")
  }

  /**
   * Joins component, action, data and extras sorted by key, leaving out any part that is absent.
   */
  private fun describe(intent: Intent): String =
    listOfNotNull(
      intent.component?.className,
      intent.action,
      intent.dataString,
      intent.extras?.let { b -> b.keySet().sorted().joinToString(", ", "{", "}") { "$it=${b.get(it)}" } },
    ).joinToString(" ")

  private fun state() {
    val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    println("alarms: ${alarms.size}")
    for (alarm in alarms) {
      // An alarm is exact when it carries alarm-clock info or has an exact window.
      val kind = if (alarm.alarmClockInfo != null || alarm.windowLengthMs == ShadowAlarmManager.WINDOW_EXACT) "exact" else "inexact"
      // Prints the trigger time in ms and as a Date, plus the saved intent of its PendingIntent,
      // or null when there is none.
      println("  $kind alarm at ${alarm.triggerAtMs} (${Date(alarm.triggerAtMs)}) ${alarm.operation?.let { describe(shadowOf(it).savedIntent) }}")
    }
    val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications
    println("notifications: ${notifications.size}")
    for (n in notifications) {
      val extras = n.notification.extras
      // Title and text are read from the notification's extras under the standard keys.
      println("  #${n.id} ${extras.getCharSequence("android.title")}: ${extras.getCharSequence("android.text")}")
    }
    println("activities started: ${startedActivities.size}")
    for (intent in startedActivities) println("  ${describe(intent)}")
    println("services started: ${startedServices.size}")
    for (intent in startedServices) println("  ${describe(intent)}")
    println("services running: ${services.size}")
    for ((name, controller) in services) {
      val shadow = shadowOf(controller.get())
      // A service counts as in the foreground only if it gave a foreground notification and has
      // not stopped being in the foreground since.
      val foreground = if (shadow.lastForegroundNotification != null && !shadow.isForegroundStopped) " in the foreground (notification #${shadow.lastForegroundNotificationId})" else ""
      println("  $name$foreground")
    }
    // Reports only the most recently made TextToSpeech instance.
    ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { println("spoken by the speech engine: ${shadowOf(it).spokenTextList}") }
    // Overlay windows are listed with their position and saved as overlay1, overlay2 and so on.
    val shown = windows().filter(::isOverlay)
    println("windows over other apps: ${shown.size}")
    for ((index, window) in shown.withIndex()) {
      println("  ${position(window)}")
      save(window, "overlay${index + 1}")
    }
    val prefsDir = File(app.dataDir, "shared_prefs")
    // Every preferences file is read, in file-name order, with its values sorted by key.
    for (file in prefsDir.listFiles().orEmpty().sortedBy { it.name }) {
      val prefs = app.getSharedPreferences(file.name.removeSuffix(".xml"), Context.MODE_PRIVATE)
      println("prefs ${file.name.removeSuffix(".xml")}:")
      for ((key, value) in prefs.all.toSortedMap()) println("  $key = $value")
    }
  }

  companion object {
    /**
     * Every step name run() accepts; extras() stops at any of them.
     */
    val STEPS = setOf("activity", "state", "call", "log", "advance", "service", "broadcast", "tap", "drag", "type", "screenshot", "screen", "grant", "notify", "app", "foreground", "voice", "abi", "current", "widget", "cache")
  }
}
