/*
 * Runs a foreground Android service that mirrors audiobook playback into a MediaSession and a
 * media notification, and turns notification button taps back into player commands. onCreate
 * creates the channel and session, registers this service as the bridge's playback callback and
 * hands it to either the speech controller or the TTS player; onDestroy clears it again. States
 * sent through that callback reach updateFromState, which refreshes the session and notification,
 * or stops the service when the mode is not AUDIOBOOK. Each command goes to the bridge's active
 * player, or to MediaControlCallbacks.INSTANCE when there is none.
 */
package expo.modules.dodospeech

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Icon
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState as MediaPlaybackState
import android.os.Build
import android.os.IBinder
import bridge.AudiobookBridge
import app.dispatch2.DispatchingFunction1

class DodoAudiobookService : Service() {
  private lateinit var mediaSession: MediaSession
  /**
   * True only between a startForeground call and the matching stopForeground; updateFromState uses
   * it to choose between startForeground and a plain notify, and the stop paths use it to avoid
   * calling stopForeground again.
   */
  private var foregroundStarted = false

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onCreate() {
    super.onCreate()
    ensureChannel()
    mediaSession = MediaSession(this, "DodoAudiobook").apply {
      setCallback(DodoMediaSessionCallback(this@DodoAudiobookService))
      isActive = true
    }
    // Kind 13 routes each state to dispatchState with this service. The value is read straight
    // back so both controllers below receive exactly what the bridge now holds.
    AudiobookBridge.playbackCallbacks = DispatchingFunction1(13, this)
    val listener = AudiobookBridge.playbackCallbacks
    val hasPlayer = AudiobookBridge.activePlayer != null
    // Without an active player the speech controller reports state, otherwise the TTS player does.
    synchronized(SpeechController) {
      SpeechController.callback = listener.takeIf { !hasPlayer }
    }
    // Called after the lock is released, so any report made here already sees the callback just
    // assigned.
    SpeechController.postState()
    synchronized(TtsAudiobookPlayer.INSTANCE) {
      TtsAudiobookPlayer.listener = listener.takeIf { hasPlayer }
    }
    TtsAudiobookPlayer.INSTANCE.notifyListeners()
  }

  override fun onDestroy() {
    // With the bridge callback cleared first, listener is null, so both takeIf calls yield null
    // and neither controller keeps a reference to this service.
    AudiobookBridge.playbackCallbacks = null
    val listener = AudiobookBridge.playbackCallbacks
    val hasPlayer = AudiobookBridge.activePlayer != null
    synchronized(SpeechController) {
      SpeechController.callback = listener.takeIf { !hasPlayer }
    }
    SpeechController.postState()
    synchronized(TtsAudiobookPlayer.INSTANCE) {
      TtsAudiobookPlayer.listener = listener.takeIf { hasPlayer }
    }
    TtsAudiobookPlayer.INSTANCE.notifyListeners()
    // The session is released only after the callbacks are detached, so no state routed through
    // them reaches updateFromState once the session is gone.
    mediaSession.isActive = false
    mediaSession.release()
    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // A null intent or a missing action counts as ACTION_START. Unknown actions do nothing.
    when (intent?.action ?: ACTION_START) {
      ACTION_START -> {
        // The service must be in the foreground before the player is attached. The placeholder
        // state has index 0 and count 1 and is playing, so its text reads segment 1 of 1 until a
        // real state replaces it.
        startForeground(
          NOTIFICATION_ID,
          buildNotification(PlaybackState(PlaybackMode.AUDIOBOOK, true, 0, 1, "朵朵陪你听背", null))
        )
        foregroundStarted = true
        val player = AudiobookBridge.activePlayer ?: MediaControlCallbacks.INSTANCE
        player.attachService(this)
      }
      ACTION_PLAY -> {
        val player = AudiobookBridge.activePlayer ?: MediaControlCallbacks.INSTANCE
        player.resume()
      }
      ACTION_PAUSE -> {
        val player = AudiobookBridge.activePlayer ?: MediaControlCallbacks.INSTANCE
        player.pause()
      }
      ACTION_PREVIOUS -> {
        val player = AudiobookBridge.activePlayer ?: MediaControlCallbacks.INSTANCE
        player.previous()
      }
      ACTION_NEXT -> {
        val player = AudiobookBridge.activePlayer ?: MediaControlCallbacks.INSTANCE
        player.next()
      }
      ACTION_STOP -> stopPlayback()
    }
    // The system does not recreate this service on its own after killing it.
    return START_NOT_STICKY
  }

  /**
   * Stops the player first, then removes the playback notification if it is shown, then ends the
   * service.
   */
  fun stopPlayback() {
    val player = AudiobookBridge.activePlayer ?: MediaControlCallbacks.INSTANCE
    player.stop()
    if (foregroundStarted) {
      stopForeground(STOP_FOREGROUND_REMOVE)
      foregroundStarted = false
    }
    stopSelf()
  }

  private fun updateFromState(state: PlaybackState) {
    // Any mode other than AUDIOBOOK ends the service. A non-blank error gets its own notification
    // under a separate ID, because stopForeground removes the playback notification.
    if (state.mode != PlaybackMode.AUDIOBOOK) {
      val error = state.error
      if (error != null && !error.isBlank()) {
        val errorNotification = buildErrorNotification(error)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(ERROR_NOTIFICATION_ID, errorNotification)
      }
      if (foregroundStarted) {
        stopForeground(STOP_FOREGROUND_REMOVE)
        foregroundStarted = false
      }
      stopSelf()
      return
    }

    // All five transport actions are offered in every state; the player handles each one.
    val actions =
      MediaPlaybackState.ACTION_PLAY or
        MediaPlaybackState.ACTION_PAUSE or
        MediaPlaybackState.ACTION_SKIP_TO_PREVIOUS or
        MediaPlaybackState.ACTION_SKIP_TO_NEXT or
        MediaPlaybackState.ACTION_STOP

    // Position is the segment index, not milliseconds, and speed is 1 while playing, 0 otherwise:
    // index 4 while paused gives STATE_PAUSED at position 4 with speed 0.
    mediaSession.setPlaybackState(
      MediaPlaybackState.Builder()
        .setActions(actions)
        .setState(
          if (state.playing) MediaPlaybackState.STATE_PLAYING else MediaPlaybackState.STATE_PAUSED,
          state.index.toLong().toLong(),
          if (state.playing) 1f else 0f
        )
        .build()
    )

    mediaSession.setMetadata(
      MediaMetadata.Builder()
        .putString(MediaMetadata.METADATA_KEY_TITLE, state.title)
        .putString(MediaMetadata.METADATA_KEY_ARTIST, "朵朵 · 云帆学习陪伴")
        .putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, state.playbackDescription())
        .build()
    )

    val notification = buildNotification(state)
    // If a state arrives before ACTION_START, this promotes the service to the foreground. Later
    // states replace the notification under the same ID.
    if (!foregroundStarted) {
      startForeground(NOTIFICATION_ID, notification)
      foregroundStarted = true
    } else {
      val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      notificationManager.notify(NOTIFICATION_ID, notification)
    }
  }

  private fun buildNotification(state: PlaybackState): Notification {
    val playing = state.playing
    val toggleAction = if (playing) ACTION_PAUSE else ACTION_PLAY
    val toggleIcon = if (playing) {
      android.R.drawable.ic_media_pause
    } else {
      android.R.drawable.ic_media_play
    }

    val toggleLabel = if (playing) "暂停" else "继续"
    // When the package has no launch intent, tapping the notification body does nothing.
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
    val contentIntent = if (launchIntent != null) {
      PendingIntent.getActivity(
        this,
        70,
        launchIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
    } else {
      null
    }
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Notification.Builder(this, CHANNEL_ID)
    } else {
      Notification.Builder(this)
    }

    // The notification is marked ongoing only while playing. Buttons reuse this service through
    // serviceIntent with distinct request codes 71 to 74.
    builder
      .setSmallIcon(launcherAlignedSmallIcon())
      .setColor(Color.rgb(0x5F, 0xA6, 0x8B))
      .setContentTitle(state.title)
      .setSubText("朵朵 · 云帆学习陪伴")
      .setContentText(state.playbackDescription())
      .setVisibility(Notification.VISIBILITY_PRIVATE)
      .setOnlyAlertOnce(true)
      .setOngoing(state.playing)
      .setContentIntent(contentIntent)
      .addAction(android.R.drawable.ic_media_previous, "上一段", serviceIntent(ACTION_PREVIOUS, 71))
      .addAction(toggleIcon, toggleLabel, serviceIntent(toggleAction, 72))
      .addAction(android.R.drawable.ic_media_next, "下一段", serviceIntent(ACTION_NEXT, 73))
      .addAction(android.R.drawable.ic_menu_close_clear_cancel, "停止", serviceIntent(ACTION_STOP, 74))

    // Indices refer to actions in the order they were added: previous, toggle and next. Stop
    // appears only in the expanded view.
    val mediaStyle = Notification.MediaStyle()
      .setMediaSession(mediaSession.sessionToken)
      .setShowActionsInCompactView(0, 1, 2)

    builder.setStyle(mediaStyle)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
    }

    return builder.build()
  }

  /**
   * Tapping opens the launch activity and dismisses the notification. The expanded text appends a
   * hint line to the error message.
   */
  private fun buildErrorNotification(errorMessage: String): Notification {
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
    val contentIntent = if (launchIntent != null) {
      PendingIntent.getActivity(
        this,
        75,
        launchIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
    } else {
      null
    }
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Notification.Builder(this, CHANNEL_ID)
    } else {
      Notification.Builder(this)
    }

    return builder
      .setSmallIcon(launcherAlignedSmallIcon())
      .setColor(Color.rgb(0x5F, 0xA6, 0x8B))
      .setContentTitle("朵朵暂时读不出声音")
      .setContentText(errorMessage)
      .setStyle(
        Notification.BigTextStyle().bigText(
          errorMessage +
            "\n点这里回到云帆，检查朗读设置。"
        )
      )
      .setContentIntent(contentIntent)
      .setAutoCancel(true)
      .setVisibility(Notification.VISIBILITY_PRIVATE)
      .build()
  }

  private fun ensureChannel() {
    // Notification channels exist only from API 26. Creating a channel with an existing ID reuses
    // it, so calling this on every onCreate is harmless.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val channel = NotificationChannel(
      CHANNEL_ID,
      "欧朵听背",
      NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
      description = "欧朵听背锁屏听、通知栏控制和系统媒体控制。"
      lockscreenVisibility = Notification.VISIBILITY_PUBLIC
      setShowBadge(false)
    }
    notificationManager.createNotificationChannel(channel)
  }

  /**
   * Each button sends its action back to onStartCommand. FLAG_IMMUTABLE is required for pending
   * intents on API 31 and above.
   */
  private fun serviceIntent(action: String, requestCode: Int): PendingIntent {
    val intent = Intent(this, DodoAudiobookService::class.java).apply {
      this.action = action
    }

    return PendingIntent.getService(
      this,
      requestCode,
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  // Renders the launcher icon into a rounded-corner bitmap so the small icon matches the launcher shape.
  private fun launcherAlignedSmallIcon(): Icon {
    // Any exception while loading or drawing the icon falls back to the plain application icon
    // resource.
    return runCatching {
      val intent = Intent(Intent.ACTION_MAIN).apply {
        addCategory(Intent.CATEGORY_LAUNCHER)
        setPackage(packageName)
      }

      // Uses the icon of the first launcher activity in this package. It falls back to the
      // application icon when no activity is found or its icon ID is 0.
      val activityIcon = intent
        .let { launchIntent ->
          packageManager.queryIntentActivities(launchIntent, 0)
        }
        .firstOrNull()
        ?.activityInfo
        ?.icon
        ?.takeIf { it != 0 }
        ?: applicationInfo.icon

      // runCatching is inline, so this return leaves launcherAlignedSmallIcon itself with the
      // plain resource icon.
      val drawable = getDrawable(activityIcon)
        ?:
        return Icon.createWithResource(this, applicationInfo.icon)

      val size = 192
      val sourceBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
      val sourceCanvas = Canvas(sourceBitmap)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable is AdaptiveIconDrawable) {
        drawable.setBounds(0, 0, size, size)
      } else {
        drawable.setBounds(0, 0, size, size)
      }
      drawable.draw(sourceCanvas)

      val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
      val outputCanvas = Canvas(output)
      val paint = Paint(Paint.ANTI_ALIAS_FLAG)
      // The corner radius is 0.27 × 192 = 51.84 pixels.
      val radius = size * 0.27f
      outputCanvas.drawRoundRect(0f, 0f, size.toFloat(), size.toFloat(), radius, radius, paint)
      // SRC_IN keeps the source pixels only where the rounded rectangle was painted, which trims
      // the corners of the icon.
      paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
      outputCanvas.drawBitmap(sourceBitmap, 0f, 0f, paint)
      Icon.createWithBitmap(output)
    }.getOrElse {
      Icon.createWithResource(this, applicationInfo.icon)
    }
  }

  /**
   * Error text takes priority. A count of zero or less shows the preparing message. Otherwise the
   * index is shown counting from one: index 2 of 10 while playing reads segment 3 / 10.
   */
  private fun PlaybackState.playbackDescription(): String {
    if (!error.isNullOrBlank()) {
      return error
    }

    val totalSegments = count
    if (totalSegments <= 0) {
      return "朵朵正在准备声音…"
    }

    return if (playing) {
      "正在听背 · 第 ${index + 1} / $totalSegments 段"
    } else {
      "已暂停 · 第 ${index + 1} / $totalSegments 段"
    }
  }

  companion object {
    /** The state callback's body, as DispatchingFunction1 kind 13 calls it. */
    @JvmStatic fun dispatchState(service: DodoAudiobookService, state: PlaybackState): Any {
      service.updateFromState(state)
      return Unit
    }

    private const val CHANNEL_ID = "dodo_audiobook"
    /**
     * The error notification uses a different ID, so it survives stopForeground removing this one.
     */
    private const val NOTIFICATION_ID = 7342
    private const val ERROR_NOTIFICATION_ID = 7343

    /**
     * onStartCommand compares these strings exactly. They are public so other code can start the
     * service with them.
     */
    const val ACTION_START = "expo.modules.dodospeech.START"
    const val ACTION_PLAY = "expo.modules.dodospeech.PLAY"
    const val ACTION_PAUSE = "expo.modules.dodospeech.PAUSE"
    const val ACTION_PREVIOUS = "expo.modules.dodospeech.PREVIOUS"
    const val ACTION_NEXT = "expo.modules.dodospeech.NEXT"
    const val ACTION_STOP = "expo.modules.dodospeech.STOP"
  }
}
