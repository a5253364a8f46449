/*
 * Runs the usage-rhythm reminders as a started service whose window work is queued on the main
 * looper. onStartCommand posts a RhythmPollRunnable, and evaluatePrompt chooses between a daily
 * review, a usage notice and an ambient card from JS. It shows the usage notice through showPrompt
 * and posts the other two as ServiceCallTask. Settings and per-day counters share one
 * SharedPreferences file and reset by comparing a stored date key with today's. A
 * generation-checked timer takes each notice down, and taking it down stops a preview-only
 * service.
 */
package expo.modules.floatingoverlay

import android.app.Service
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import app.db.ForegroundApp
import app.dispatch2.DispatchingFunction1
import app.overlay.AmbientCandidate
import app.overlay.AppCategory
import app.overlay.FloatingNoticeView
import app.overlay.FloatingOverlayController
import app.overlay.OutsideTouchHandler
import app.overlay.OverlayContainer
import app.overlay.PromptSource
import app.overlay.PromptTheme
import app.overlay.RhythmConfig
import app.overlay.RhythmNotifications
import app.overlay.RhythmPollRunnable
import app.overlay.RhythmServiceAction
import app.overlay.RhythmTemplate
import app.overlay.ServiceRegistry
import app.overlay.ServiceType
import app.overlay.ServiceCallTask
import app.overlay.SnoozeResultHandler
import app.overlay.StatsComparator
import app.overlay.UriHandler
import app.overlay.UsageFilter
import app.tasks.MultiTask
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * The usage-rhythm service: while the rhythm is on it looks every 15 s at which app is in front and,
 * when the user has stayed in it past its category's minutes (outside quiet hours, within the daily
 * count and the cooldown, not snoozed or muted for the day), shows a notice over other apps. It runs
 * in the foreground through ServiceRegistry; `running` tells the overlay parts whether it is up.
 */
class DodoRhythmService : Service() {
  /**
   * The poll, posted cards and the auto-dismiss timer are all queued here, on the main looper that
   * window views need.
   */
  @JvmField val mainHandler = Handler(Looper.getMainLooper())

  /** The 15 s poll while the rhythm is on; null ends polling. */
  @JvmField var refreshTask: RhythmPollRunnable? = null

  /** Which notice is shown; a late auto-dismiss of an older one does nothing. */
  var overlayGeneration = 0L
  /**
   * The pending auto-dismiss, kept so it can be cancelled when the notice is replaced, held or
   * taken down.
   */
  private var dismissTask: Runnable? = null

  /** The notice shown over other apps, if any. */
  var overlayView: View? = null

  override fun onCreate() {
    super.onCreate()
    // True from here until the start of onDestroy; removeOverlayView reads it to decide whether
    // stopSelf is still wanted.
    running = true
    RhythmNotifications.ensureChannel(this)
    ServiceRegistry.instance.register(this, ServiceType.RHYTHM)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // A preview posts one RhythmPollRunnable built with 2 and leaves refreshTask null, so once
    // that notice is taken down removeOverlayView stops the service; START_NOT_STICKY keeps the
    // system from restarting it.
    if (intent?.action == ACTION_PREVIEW) {
      mainHandler.post(RhythmPollRunnable(this, 2))
      return START_NOT_STICKY
    }
    // This also covers a sticky restart after the rhythm was switched off: the service simply
    // stops.
    if (!readConfig(this).enabled) {
      stopSelf()
      return START_NOT_STICKY
    }
    // The null check keeps repeated starts from posting a second poll; START_STICKY asks the
    // system to restart the service if it is killed.
    if (refreshTask == null) refreshTask = RhythmPollRunnable(this, 0).also { mainHandler.post(it) }
    return START_STICKY
  }

  override fun onDestroy() {
    // Cleared before removeOverlayView below, whose running check then skips stopSelf while the
    // service is already being destroyed.
    running = false
    refreshTask?.let(mainHandler::removeCallbacks)
    refreshTask = null
    removeOverlayView()
    ServiceRegistry.unregister(this)
    super.onDestroy()
  }

  override fun onBind(intent: Intent?): IBinder? = null

  /** One poll: a notice when the app in front has been used past its category's minutes. */
  fun evaluatePrompt() {
    // Settings are read afresh on every poll, so changes saved from JS apply at the next one.
    val config = readConfig(this)
    val now = System.currentTimeMillis()
    val prefs = getSharedPreferences(PREFS, 0)
    // While a notice is still up, nothing new is shown by any branch below.
    if (!config.enabled || overlayView != null || !Settings.canDrawOverlays(this)) return
    // snoozed_until is a time in ms; suppressed_date is compared with today's key, so a mute for
    // the day lapses by itself at midnight.
    if (prefs.getLong("snoozed_until", 0L) > now || prefs.getString("suppressed_date", null) == todayDateKey()) return
    val calendar = Calendar.getInstance().apply { timeInMillis = now }
    if (inQuietHours(config, calendar.get(Calendar.HOUR_OF_DAY))) return
    // The review comes once a day at or after its time: 21:30 is minute 1290, so at 21:45 (1305)
    // it fires unless review_day is already today. review_day is written before posting, the
    // review touches neither the daily count nor the cooldown, and the return skips the usage
    // check for this poll.
    if (config.dailyReviewEnabled && prefs.getString("review_day", null) != todayDateKey() &&
      calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) >= config.dailyReviewHour * 60 + config.dailyReviewMinute
    ) {
      prefs.edit().putString("review_day", todayDateKey()).apply()
      mainHandler.post(ServiceCallTask(this, PromptSource.COMPANION, "🌙", "今日回顾", dailyReview(calendar), "idle", "看计划", "plan"))
      return
    }
    val today = todayDateKey()
    // A count stored on an earlier day reads as 0.
    val count = if (prefs.getString("prompt_day", null) == today) prefs.getInt("prompt_count", 0) else 0
    val last = prefs.getLong("last_prompt_at", -1L)
    // A last value of -1 means nothing was shown yet, and a 30-minute cooldown is 1,800,000 ms.
    // Because this returns before showAmbientCard, the daily limit and cooldown hold back ambient
    // cards too.
    if (count >= config.dailyLimit || last >= 0 && now - last < config.cooldownMinutes * 60_000L) return
    // The last app that came to the front in the past 12 hours, and since when.
    val event = ForegroundApp.lastForegroundEvent(this, now - 12 * 3_600_000L)
    val category = event?.let { classifyApp(it.packageName, null) }
    // OWN_APP and SUPPRESSED end the poll with no card at all; with no foreground event the
    // category is null and an ambient card is tried.
    val (enabled, minutes) = when (category) {
      AppCategory.STUDY -> config.studyEnabled to config.studyMinutes
      AppCategory.GAME -> config.gameEnabled to config.gameMinutes
      AppCategory.VIDEO -> config.videoEnabled to config.videoMinutes
      AppCategory.SOCIAL -> config.socialEnabled to config.socialMinutes
      AppCategory.SHOPPING -> config.shoppingEnabled to config.shoppingMinutes
      AppCategory.GENERAL -> config.generalEnabled to config.generalMinutes
      AppCategory.SUPPRESSED, AppCategory.OWN_APP -> return
      null -> false to 0L
    }
    // This is the time since the app came to the front, not its total use today. A game in front
    // since 10:00 gives 46 min at 10:46, which passes the 45-minute default and yields 游戏玩了46分钟.
    val used = if (event == null) 0L else now - event.timestamp
    // Every reason for no usage notice falls through to an ambient card.
    if (category == null || !enabled || used < minutes * 60_000L) {
      showAmbientCard(config, now, today, count)
      return
    }
    // The counters are bumped before the notice goes up.
    prefs.edit().putString("prompt_day", today).putInt("prompt_count", count + 1).putLong("last_prompt_at", now).apply()
    val template = template(category, formatDuration(used))
    // getValue would throw on a missing key, but only the six categories both maps hold can reach
    // this line.
    showPrompt(PromptSource.COMPANION, ICONS.getValue(category), template.title, template.body, POSES.getValue(category),
      template.actionLabel, template.deepLinkAction)
  }

  /**
   * When no usage notice is due: the ambient card JS sent with the highest priority whose window
   * holds now, that was not shown today and whose source is within its daily limit.
   */
  private fun showAmbientCard(config: RhythmConfig, now: Long, today: String, count: Int) {
    val prefs = getSharedPreferences(PREFS, 0)
    // On a new day the shown ids and per-source counts all read as empty.
    val sameDay = prefs.getString("ambient_day", null) == today
    // Ids are stored joined by newlines; empty pieces are dropped because splitting an empty
    // string gives one empty piece.
    val shown = if (sameDay) prefs.getString("ambient_shown", "")!!.split('\n').filter { it.isNotEmpty() } else emptyList()
    // valueOf cannot fail here, since readConfig drops any candidate whose source is not a
    // PromptSource while parsing.
    fun sourceOf(candidate: AmbientCandidate) = PromptSource.valueOf(candidate.source.uppercase(Locale.ROOT))
    fun shownOf(source: PromptSource) = if (sameDay) prefs.getInt("ambient_count_$source", 0) else 0
    // getValue holds because showPrompt's exhaustive when over PromptSource shows the enum has
    // just these three values.
    val limits = mapOf(PromptSource.COMPANION to config.companionDailyLimit, PromptSource.KNOWLEDGE to config.knowledgeDailyLimit,
      PromptSource.WEATHER to config.weatherDailyLimit)
    // Both window ends are inclusive. The first card in sorted order whose source is under its
    // limit wins, so with today's knowledge card used up, a lower-ranked weather card can be
    // shown.
    @Suppress("UNCHECKED_CAST")
    val candidate = (config.ambientCandidates as List<AmbientCandidate>)
      .filter { now >= it.notBefore && now <= it.validUntil && DispatchingFunction1(21, shown).invoke(it) as Boolean }
      .sortedWith(StatsComparator(1))
      .firstOrNull { shownOf(sourceOf(it)) < limits.getValue(sourceOf(it)) } ?: return
    val source = sourceOf(candidate)
    val edit = prefs.edit()
    // A new day first clears every source's count, so the chosen source starts again at 1.
    if (!sameDay) PromptSource.values().forEach { edit.remove("ambient_count_$it") }
    // An ambient card also counts toward the daily limit and cooldown through the prompt_* keys.
    edit.putString("ambient_day", today).putString("ambient_shown", (shown + candidate.candidateId).joinToString("\n"))
      .putInt("ambient_count_$source", shownOf(source) + 1)
      .putString("prompt_day", today).putInt("prompt_count", count + 1).putLong("last_prompt_at", now).apply()
    mainHandler.post(ServiceCallTask(this, source, AMBIENT_ICONS.getValue(source), candidate.title, candidate.body, candidate.pose,
      candidate.actionLabel, candidate.deepLinkAction))
  }

  /**
   * Today's use of other apps, most first: the three longest (a minute at least, this app and the
   * suppressed ones left out), records of one app added up.
   */
  private fun dailyReview(now: Calendar): String {
    // Local midnight of the given day, set on a clone so the caller's calendar is untouched.
    val start = (now.clone() as Calendar).apply {
      set(Calendar.HOUR_OF_DAY, 0)
      set(Calendar.MINUTE, 0)
      set(Calendar.SECOND, 0)
      set(Calendar.MILLISECOND, 0)
    }
    val stats = getSystemService(UsageStatsManager::class.java).queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start.timeInMillis, now.timeInMillis)
      .filter { UsageFilter(this, 0).invoke(it) as Boolean && UsageFilter(this, 1).invoke(it) as Boolean }
      .sortedWith(StatsComparator(0))
    if (stats.isEmpty()) return "今天还没有长时间用其他应用，继续保持 🌿"
    // groupBy keeps first-appearance order, so each app ranks by its first record in the sorted
    // list. Its records' foreground times are summed, so 30 and 20 minutes give 50, and only three
    // apps are kept.
    val lines = stats.groupBy { it.packageName }.entries.take(3).map { (packageName, records) ->
      UsageFilter(this, 2).invoke(Triple(packageName, records.sumOf { it.totalTimeInForeground }, records.size)) as String
    }
    return "今天用得最多的应用：\n" + lines.joinToString("\n")
  }

  /**
   * The app's category: this app itself; the home screen and the system UI are left alone; else
   * the category the app declares, else a word in its package name or label.
   */
  fun classifyApp(packageName: String, label: String?): AppCategory {
    if (packageName == this.packageName) return AppCategory.OWN_APP
    // The current default home app; when none resolves, only the system UI is suppressed.
    val home = packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0)
    if (packageName == "com.android.systemui" || packageName == home?.activityInfo?.packageName) return AppCategory.SUPPRESSED
    // An unknown package reads as undefined and falls through to the keyword check, as do declared
    // categories not listed below.
    val declared = runCatching { packageManager.getApplicationInfo(packageName, 0).category }.getOrDefault(ApplicationInfo.CATEGORY_UNDEFINED)
    when (declared) {
      ApplicationInfo.CATEGORY_GAME -> return AppCategory.GAME
      ApplicationInfo.CATEGORY_VIDEO, ApplicationInfo.CATEGORY_AUDIO -> return AppCategory.VIDEO
      ApplicationInfo.CATEGORY_SOCIAL, ApplicationInfo.CATEGORY_NEWS -> return AppCategory.SOCIAL
      ApplicationInfo.CATEGORY_PRODUCTIVITY -> return AppCategory.STUDY
    }
    // Words match as substrings of the lower-cased text; evaluatePrompt passes no label, so there
    // only the package name counts.
    val name = (packageName + " " + label.orEmpty()).lowercase(Locale.ROOT)
    return KEYWORDS.entries.firstOrNull { (_, words) -> words.any { it in name } }?.key ?: AppCategory.GENERAL
  }

  /** Shows one notice over other apps (replacing any shown), which goes away by itself after a while. */
  fun showPrompt(source: PromptSource, icon: String, title: String, body: String, pose: String, actionLabel: String?, deepLink: String?) {
    if (!Settings.canDrawOverlays(this)) return
    // This uses takeDownNotice rather than removeOverlayView, so replacing a notice never stops a
    // preview-only service.
    takeDownNotice()
    // Bumped before the new view exists, so the old notice's timer and handlers see a stale
    // generation.
    val generation = ++overlayGeneration
    val theme = THEME
    // Converts dp to px: at density 3, the 14 dp padding is 42 px.
    val density = resources.displayMetrics.density
    val root = OverlayContainer(this, 0)
    root.orientation = LinearLayout.VERTICAL
    root.setPadding((14 * density).toInt(), (12 * density).toInt(), (14 * density).toInt(), (10 * density).toInt())
    val fill = when (source) {
      PromptSource.COMPANION -> theme.fill
      PromptSource.KNOWLEDGE -> theme.knowledgeFill
      PromptSource.WEATHER -> theme.weatherFill
    }
    root.background = FloatingOverlayController.roundedBackground(fill, theme.stroke, 16, this)
    root.tag = pose
    val notice = FloatingNoticeView(this, "$icon $title", body, Color.parseColor(theme.title), Color.parseColor(theme.subtitle))
    notice.onExpandedChanged = UriHandler(this, root, generation)
    root.addView(notice)
    val buttons = LinearLayout(this).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
    // Width 0 with weight 1 lets the expand button take the free space and pushes the action
    // buttons to the end; -2 is WRAP_CONTENT.
    buttons.addView(notice.expandButton, LinearLayout.LayoutParams(0, -2, 1f))
    fun add(label: String, action: () -> Any?) = buttons.addView(TextView(this).apply {
      text = label
      textSize = 12f
      setTextColor(Color.parseColor(theme.accent))
      setPadding((10 * density).toInt(), (8 * density).toInt(), (10 * density).toInt(), (8 * density).toInt())
      setOnClickListener { action() }
    })
    add("15分钟后再说", RhythmServiceAction(this, 1))
    add("今天不再提醒", RhythmServiceAction(this, 2))
    add(actionLabel ?: "知道啦", MultiTask(this, 7, deepLink))
    root.addView(buttons)
    root.onTouchChanged = SnoozeResultHandler(notice, this, root, generation)
    root.onBackPressed = OutsideTouchHandler(this)
    // The window spans the full width, is as tall as its content and sits 32 dp below the top. It
    // is not focusable, so keys stay with the app behind, and touches outside it are reported to
    // the view.
    val params = WindowManager.LayoutParams(
      WindowManager.LayoutParams.MATCH_PARENT,
      WindowManager.LayoutParams.WRAP_CONTENT,
      FloatingOverlayController.overlayType(),
      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
      PixelFormat.TRANSLUCENT,
    ).apply {
      gravity = Gravity.TOP
      y = (32 * density).toInt()
    }
    getSystemService(WindowManager::class.java).addView(root, params)
    // Set only after addView returns; the timer then runs for the new generation.
    overlayView = root
    scheduleAutoDismiss(this, root, generation, false)
  }

  /** Takes the notice down; a service started only for a preview then stops. */
  fun removeOverlayView() {
    takeDownNotice()
    // A null refreshTask while running is still true means the service came up only for a preview.
    if (refreshTask == null && running) stopSelf()
  }

  private fun takeDownNotice() {
    dismissTask?.let(mainHandler::removeCallbacks)
    // removeView is only called for a view still attached to its window.
    overlayView?.takeIf { it.isAttachedToWindow }?.let { getSystemService(WindowManager::class.java).removeView(it) }
    overlayView = null
  }

  companion object {
    /**
     * Process-wide, true from onCreate until onDestroy starts.
     */
    @JvmField var running = false

    const val ACTION_PREVIEW = "expo.modules.floatingoverlay.rhythm.PREVIEW"
    private const val PREFS = "zhichao_dodo_rhythm"
    private const val AUTO_DISMISS_MS = 20_000L

    private val THEME = PromptTheme("#FFFDF7", "#F4F8FF", "#F1FAF6", "#E8DDC7", "#2F7D5B", "#33473E", "#5B6B64", "#FFF4DA")

    /**
     * Kept in insertion order, which classifyApp searches: com.foo.tvgame holds both tv and game,
     * and GAME comes first.
     */
    private val KEYWORDS = linkedMapOf(
      AppCategory.GAME to listOf("game", "游戏"),
      AppCategory.VIDEO to listOf("video", "player", "tv", "视频"),
      AppCategory.SOCIAL to listOf("social", "chat", "weibo", "社交"),
      AppCategory.SHOPPING to listOf("shop", "mall", "taobao", "购物"),
      AppCategory.STUDY to listOf("study", "learn", "edu", "学习"),
    )
    private val AMBIENT_ICONS = mapOf(PromptSource.COMPANION to "🌿", PromptSource.KNOWLEDGE to "💡", PromptSource.WEATHER to "🌤")
    /**
     * ICONS and POSES hold exactly the six categories that can reach a usage notice.
     */
    private val ICONS = mapOf(
      AppCategory.STUDY to "📚", AppCategory.GAME to "🎮", AppCategory.VIDEO to "📺",
      AppCategory.SOCIAL to "💬", AppCategory.SHOPPING to "🛍", AppCategory.GENERAL to "🌿",
    )
    private val POSES = mapOf(
      AppCategory.STUDY to "study", AppCategory.GAME to "thinking", AppCategory.VIDEO to "thinking",
      AppCategory.SOCIAL to "happy", AppCategory.SHOPPING to "work", AppCategory.GENERAL to "idle",
    )

    /** The notice for a category, after `used` in the app. */
    private fun template(category: AppCategory, used: String) = when (category) {
      AppCategory.STUDY -> RhythmTemplate("已经学了$used", "真棒！站起来伸个懒腰、喝口水，再接着学。", "去专注", "focus")
      AppCategory.GAME -> RhythmTemplate("游戏玩了$used", "先存个档吧，起来走两步，眼睛也歇一歇。", "看计划", "plan")
      AppCategory.VIDEO -> RhythmTemplate("视频看了$used", "看看远处，让眼睛休息一下吧。", "去专注", "focus")
      AppCategory.SOCIAL -> RhythmTemplate("聊了$used", "回完这条，就回到正事吧。", "看计划", "plan")
      AppCategory.SHOPPING -> RhythmTemplate("逛了$used", "购物车里的东西，等一会儿再决定也不迟。", "记一笔", "bookkeeping")
      else -> RhythmTemplate("手机用了$used", "抬头看看远方，放松一下吧。", "找朵朵", "chat")
    }

    /**
     * The rhythm settings JS saved (`config_json`); what is missing takes its default. Whether the
     * rhythm is on is the `enabled` switch that configuring, starting and stopping set.
     */
    @JvmStatic
    fun readConfig(context: Context): RhythmConfig {
      val prefs = context.getSharedPreferences(PREFS, 0)
      // Missing or unparseable JSON becomes an empty object, so every setting takes its default:
      // study and general off, six notices a day, a 30-minute cooldown and no quiet hours.
      val json = prefs.getString("config_json", null)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
      return RhythmConfig(
        prefs.getBoolean("enabled", false),
        json.optBoolean("studyEnabled", false), json.optBoolean("gameEnabled", true), json.optBoolean("videoEnabled", true),
        json.optBoolean("socialEnabled", true), json.optBoolean("shoppingEnabled", true), json.optBoolean("generalEnabled", false),
        json.optLong("studyMinutes", 50), json.optLong("gameMinutes", 45), json.optLong("videoMinutes", 40),
        json.optLong("socialMinutes", 30), json.optLong("shoppingMinutes", 20), json.optLong("generalMinutes", 60),
        json.optInt("dailyLimit", 6), json.optLong("cooldownMinutes", 30),
        json.optInt("quietStartHour", 0), json.optInt("quietEndHour", 0),
        json.optBoolean("dailyReviewEnabled", false), json.optInt("dailyReviewHour", 21), json.optInt("dailyReviewMinute", 30),
        json.optInt("knowledgeDailyLimit", 1), json.optInt("companionDailyLimit", 1), json.optInt("weatherDailyLimit", 1),
        json.optJSONArray("ambientCandidates").let { array ->
          (0 until (array?.length() ?: 0)).mapNotNull { runCatching { ambientCandidate(array!!.getJSONObject(it)) }.getOrNull() }
        },
      )
    }

    /** One ambient card as JS sends it; a missing id, source, title or body, or an unknown source, throws. */
    private fun ambientCandidate(json: JSONObject) = AmbientCandidate(
      json.getString("candidateId"), json.getString("source").also { PromptSource.valueOf(it.uppercase(Locale.ROOT)) },
      json.getString("title"), json.getString("body"), json.optString("pose", "idle"), json.optInt("priority", 0),
      json.optLong("notBefore", 0L), json.optLong("validUntil", Long.MAX_VALUE),
      json.optString("actionLabel", null), json.optString("deepLinkAction", null),
    )

    /** Quiet hours run from the start hour up to the end hour, across midnight when start > end; equal hours mean none. */
    @JvmStatic
    fun inQuietHours(config: RhythmConfig, hour: Int): Boolean = when {
      config.quietStartHour == config.quietEndHour -> false
      config.quietStartHour < config.quietEndHour -> hour >= config.quietStartHour && hour < config.quietEndHour
      else -> hour >= config.quietStartHour || hour < config.quietEndHour
    }

    /**
     * Local date in the default time zone, with ROOT-locale digits; every per-day key compares
     * with it, so days turn at local midnight.
     */
    @JvmStatic
    fun todayDateKey(): String = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date(System.currentTimeMillis()))

    /** A duration as the notice says it: 1小时5分钟, 12分钟, or 不到1分钟. */
    @JvmStatic
    fun formatDuration(ms: Long): String {
      // Minutes are floored: 120 minutes gives 2小时 with no zero minutes, and 59 s gives 不到1分钟.
      val minutes = ms / 60_000L
      return when {
        minutes >= 60 -> "${minutes / 60}小时" + if (minutes % 60 > 0) "${minutes % 60}分钟" else ""
        minutes > 0 -> "${minutes}分钟"
        else -> "不到1分钟"
      }
    }

    /**
     * While the user holds or reads the notice (`hold`), it stays; otherwise it goes away after a
     * while, if it is still the notice of that generation.
     */
    @JvmStatic
    fun scheduleAutoDismiss(service: DodoRhythmService, container: OverlayContainer, generation: Long, hold: Boolean) {
      // Any earlier timer is cancelled first, so at most one dismissal is pending; a hold leaves
      // none.
      service.dismissTask?.let(service.mainHandler::removeCallbacks)
      if (hold) return
      service.dismissTask = Runnable {
        // The identity and generation check makes a timer for a replaced notice do nothing;
        // removeOverlayView also ends a preview-only service.
        if (service.overlayView === container && service.overlayGeneration == generation) service.removeOverlayView()
      }.also { service.mainHandler.postDelayed(it, AUTO_DISMISS_MS) }
    }
  }
}
