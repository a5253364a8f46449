/*
 * Plays Android text-to-speech over a list of text segments, either as a foreground sequence or as
 * an audiobook, and keeps all of its state in one singleton guarded by synchronized(this).
 * Starting an engine goes initEngine → TextToSpeech constructor → onEngineInit, which either runs
 * the work queued in pendingActions or moves on to the next untried entry of candidateEngines.
 * speakUtterance speaks each segment under an id stored in pendingUtterance. The progress listener
 * posts each completion to the main thread, where onUtteranceDone matches the id and schedules the
 * next segment after advanceDelay. Engine calls run outside the lock, and state changes end with
 * postState pushing a snapshot to callback.
 */
package expo.modules.dodospeech

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import java.util.Locale
import java.util.UUID

internal object SpeechController {
  @JvmField var appContext: Context? = null
  @JvmField var tts: TextToSpeech? = null
  /**
   * Set true while an engine is being replaced or started for queued work, and back to false after
   * a successful init or a reset.
   */
  @JvmField var engineSwitching: Boolean = false

  @JvmField var enginePackage: String? = null
  @JvmField var engineInitAttempts: Int = 0
  /**
   * Engine package names are tried in list order; initEngine with defaultEngine false takes the
   * first one not yet in triedEngines.
   */
  @JvmField var candidateEngines: ArrayList<String> = ArrayList()
  /**
   * Packages already handed to initEngine; nothing here clears it, so each candidate is attempted
   * at most once.
   */
  @JvmField var triedEngines: LinkedHashSet<String> = LinkedHashSet()
  /**
   * Work to run once an engine reports success; onEngineInit drains it on success, and stop and
   * resetEngineState discard it.
   */
  @JvmField val pendingActions: ArrayList<() -> Unit> = ArrayList()
  @JvmField var state: PlaybackMode = PlaybackMode.IDLE
  @JvmField var playing: Boolean = false
  @JvmField var audioManager: AudioManager? = null
  @JvmField val mainHandler = Handler(Looper.getMainLooper())
  @JvmField var texts: List<String> = listOf()
  @JvmField var languages: List<String?> = listOf()
  @JvmField var language: String = "zh-CN"
  @JvmField var speechRate: Float = 1.0f
  @JvmField var statusMessage: String? = null
  @JvmField var statusCode: String? = null
  /**
   * Id of the one utterance whose completion still counts; onUtteranceDone ignores every other id.
   */
  @JvmField var pendingUtterance: String? = null
  @JvmField var sequenceIndex: Int = 0
  @JvmField var title: String = "朵朵朗读"
  @JvmField internal var callback: ((Any?) -> Any?)? = null
  /**
   * Milliseconds the main handler waits between a finished segment and the next one; stop resets
   * it to 0.
   */
  @JvmField var advanceDelay: Long = 0
  // 朗读声音名，空串 = 跟随系统语音设置
  @JvmField var voiceName: String = ""

  /**
   * Callbacks are posted to mainHandler so completion handling runs on the main thread; an error
   * is handled exactly like completion, so a failed segment still advances.
   */
  private val utteranceListener = object : UtteranceProgressListener() {
    override fun onStart(utteranceId: String) {}
    override fun onDone(utteranceId: String) {
      mainHandler.post {
        onUtteranceDone(utteranceId)
      }
    }
    @Suppress("DEPRECATION")
    override fun onError(utteranceId: String) {
      mainHandler.post {
        onUtteranceDone(utteranceId)
      }
    }
  }

  // 列出已安装的语音引擎包名
  @JvmStatic fun queryEngines(context: Context): List<String> = runCatching {
    val intent = Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE)
    context.applicationContext.packageManager
      .queryIntentServices(intent, 0).mapNotNull { it.serviceInfo?.packageName }.distinct()
  }.getOrDefault(listOf())

  // 仅在 this 锁内调用；没有可尝试的引擎时返回 false
  @JvmStatic fun initEngine(context: Context, defaultEngine: Boolean): Boolean {
    var targetEngine: String? = null
    if (!defaultEngine) {
      var found = false
      for (e in candidateEngines) {
        if (!triedEngines.contains(e)) {
          found = true
          targetEngine = e
          break
        }
      }
      if (!found) {
        return false
      }
    }
    if (targetEngine != null) {
      triedEngines.add(targetEngine)
    }
    enginePackage = targetEngine

    val listener = TextToSpeech.OnInitListener { status -> onEngineInit(status) }

    tts = try {
      if (targetEngine != null) {
        TextToSpeech(context, listener, targetEngine)
      } else {
        TextToSpeech(context, listener)
      }
    } catch (_: Throwable) {
      mainHandler.post {
        synchronized(this) { resetEngineState() }
        abandonAudioFocus()
        postState()
      }
      null
    }
    tts?.setOnUtteranceProgressListener(utteranceListener)
    return true
  }

  // 引擎初始化回调：成功时执行排队的动作；失败时换下一个未试过的引擎，都试过则报错
  @JvmStatic fun onEngineInit(status: Int) {
    var queued: List<() -> Unit> = listOf()
    var retryContext: Context? = null
    synchronized(this) {
      if (status != TextToSpeech.SUCCESS) {
        try {
          tts?.shutdown()
        } catch (_: Throwable) {
        }
        tts = null
        val ctx = appContext
        if (ctx != null && candidateEngines.any { !triedEngines.contains(it) }) {
          retryContext = ctx
        } else {
          resetEngineState()
        }
      } else {
        engineSwitching = false
        statusCode = null
        statusMessage = null
        tts?.setAudioAttributes(
          AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        )
        // Actions are copied and cleared under the lock but run after it is released, since each
        // may call speakUtterance, which takes the lock and calls into the engine.
        queued = pendingActions.toList()
        pendingActions.clear()
      }
    }
    val ctx = retryContext
    if (ctx != null) {
      val initResult = synchronized(this) { initEngine(ctx, false) }
      if (!initResult) {
        synchronized(this) { resetEngineState() }
        postState()
      }
      return
    }
    queued.forEach { it() }
    postState()
  }

  // 仅在 this 锁内调用
  @JvmStatic fun resetEngineState() {
    engineSwitching = false
    state = PlaybackMode.IDLE
    playing = false
    enginePackage = null
    if (engineInitAttempts == 0) {
      statusCode = "no_engine_installed"
      statusMessage = "这台手机上没找到可用的语音引擎，点这里看怎么开启朗读"
    } else {
      statusCode = "engine_init_failed"
      statusMessage = "语音引擎启动失败（已试过 $engineInitAttempts 个），点这里换一个引擎试试"
    }
    pendingActions.clear()
  }

  /**
   * Uses the stream-based request with no listener, so focus loss is not observed; transientFocus
   * asks for duckable transient focus instead of full gain, and the manager is kept so
   * abandonAudioFocus can release it.
   */
  @JvmStatic fun requestAudioFocus(transientFocus: Boolean) {
    val ctx = appContext ?: return
    val am = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    audioManager = am
    @Suppress("DEPRECATION")
    am.requestAudioFocus(
      null,
      AudioManager.STREAM_MUSIC,
      if (transientFocus) AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK else AudioManager.AUDIOFOCUS_GAIN
    )
  }

  @JvmStatic fun abandonAudioFocus() {
    @Suppress("DEPRECATION")
    audioManager?.abandonAudioFocus(null)
    audioManager = null
  }

  @JvmStatic fun speakForegroundSegment() {
    val (t, utteranceId) = synchronized(this) {
      // Segments are spoken only while playing is true; resume, prevSegment and nextSegment set it
      // before calling here, and completion or stop clears it.
      if (state != PlaybackMode.FOREGROUND || !playing) return
      val total = texts.size
      if (sequenceIndex < 0 || sequenceIndex >= total) return
      // A blank or missing language becomes zh-CN here, whereas the audiobook path reuses the
      // previous language; e.g. languages ["en", null] gives segment 1 zh-CN in the foreground but
      // en in an audiobook.
      val lang = languages.getOrNull(sequenceIndex) ?: ""
      language = if (lang.isBlank()) "zh-CN" else lang
      // The random UUID makes each attempt's id unique, so replaying the same index never lets a
      // late callback from the earlier attempt match pendingUtterance.
      Pair(texts[sequenceIndex], "foreground-sequence-$sequenceIndex-${UUID.randomUUID()}")
    }
    speakUtterance(t, utteranceId)
  }

  @JvmStatic fun speakAudiobookSegment() {
    val (t, utteranceId) = synchronized(this) {
      if (state != PlaybackMode.AUDIOBOOK || !playing) return
      val total = texts.size
      if (sequenceIndex < 0 || sequenceIndex >= total) return
      var lang = languages.getOrNull(sequenceIndex) ?: ""
      if (lang.isBlank()) {
        lang = language
        if (lang.isBlank()) {
          lang = "zh-CN"
        }
      }
      language = lang
      Pair(texts[sequenceIndex], "audiobook-$sequenceIndex-${UUID.randomUUID()}")
    }
    speakUtterance(t, utteranceId)
  }

  // 选声音 / 语言后登记 utterance id 并调 tts.speak；在锁外调用
  @JvmStatic fun speakUtterance(
    t: String,
    utteranceId: String
  ) {
    // With no engine the segment is dropped without touching state.
    val engine = tts ?: return
    val lang4play = language
    val locale = Locale.forLanguageTag(if (lang4play.isBlank()) "zh-CN" else lang4play)
    // A configured voiceName is used only if the engine has a local voice of exactly that name
    // whose language matches the segment locale.
    val voice: Voice? = synchronized(this) {
      val vname = voiceName
      if (vname.isNotBlank()) {
        engine.voices?.firstOrNull { vv ->
          vv.name == vname && !vv.isNetworkConnectionRequired &&
            (vv.locale.language == locale.language || language.isBlank())
        }
      } else null
    }
    // isLanguageAvailable returns LANG_AVAILABLE or a higher country-level code when the language
    // is supported and negative codes when it is not, so >= LANG_AVAILABLE means usable.
    val avail = engine.isLanguageAvailable(locale)
    if (voice != null) {
      engine.setVoice(voice)
    } else if (avail >= TextToSpeech.LANG_AVAILABLE) {
      engine.setLanguage(locale)
    } else {
      // 按 utterance 自身语言降级：英文用 US，其余用简体中文
      val fallback = if (language.equals("en", ignoreCase = true)) Locale.US else Locale.SIMPLIFIED_CHINESE
      if (engine.isLanguageAvailable(fallback) < TextToSpeech.LANG_AVAILABLE) {
        val ctx: Context? = synchronized(this) {
          if (candidateEngines.any { !triedEngines.contains(it) }) appContext else null
        }
        if (ctx != null) {
          // 换下一个引擎，初始化成功后重新朗读这一段
          val retry: () -> Unit = { speakUtterance(t, utteranceId) }
          val initResult = synchronized(this) {
            try {
              tts?.shutdown()
            } catch (_: Throwable) {
            }
            tts = null
            engineSwitching = true
            pendingActions.add(retry)
            initEngine(ctx, false)
          }
          if (!initResult) {
            synchronized(this) { resetEngineState() }
            abandonAudioFocus()
            postState()
          }
          return
        }
        // With no usable fallback and no engine left to try, playback stops with a status the UI
        // can show.
        synchronized(this) {
          state = PlaybackMode.IDLE
          playing = false
          statusCode = "language_unavailable"
          statusMessage = "语音引擎里没有中文或英文语音包，点这里去补装"
        }
        abandonAudioFocus()
        postState()
        return
      }
      engine.setLanguage(fallback)
    }
    engine.setSpeechRate(speechRate)
    synchronized(this) {
      // Stored before speak so that a completion posted to the main thread finds its id;
      // QUEUE_FLUSH drops anything the engine still had queued.
      pendingUtterance = utteranceId
    }
    engine.speak(t, TextToSpeech.QUEUE_FLUSH, Bundle(), utteranceId)
  }

  /**
   * Follow-up segments are posted with advanceDelay rather than spoken directly, and audio focus
   * is released only when playback ends.
   */
  @JvmStatic fun onUtteranceDone(utteranceId: String) {
    var decision = "none"
    synchronized(this) {
      // 只处理当前登记的 utterance，其余回调（已被清掉或来自旧引擎的 id）一律忽略
      if (utteranceId != pendingUtterance) return
      pendingUtterance = null
      when (state) {
        PlaybackMode.IDLE -> decision = "none"
        PlaybackMode.FOREGROUND -> {
          // Example: with 3 texts, index 1 moves to 2; at index 2 the sequence ends and texts are
          // cleared.
          if (texts.isNotEmpty() && sequenceIndex < texts.count() - 1) {
            sequenceIndex += 1
            decision = "foreground-next"
          } else {
            state = PlaybackMode.IDLE
            playing = false
            texts = listOf()
            languages = listOf()
            decision = "stop"
          }
        }
        PlaybackMode.AUDIOBOOK -> {
          if (sequenceIndex < texts.count() - 1) {
            sequenceIndex += 1
            decision = "next"
          } else {
            // The audiobook stays in AUDIOBOOK with its texts and its index on the last segment,
            // so resume replays that segment.
            playing = false
            decision = "complete"
          }
        }
      }
    }
    if (decision == "next") {
      val delay = synchronized(this) { advanceDelay }
      mainHandler.postDelayed({ speakAudiobookSegment() }, delay)
    }
    if (decision == "foreground-next") {
      val delay = synchronized(this) { advanceDelay }
      mainHandler.postDelayed({ speakForegroundSegment() }, delay)
    }
    if (decision == "stop" || decision == "complete") {
      abandonAudioFocus()
    }
    postState()
  }

  /**
   * Clearing pendingUtterance before tts.stop makes any late callback from the stopped utterance
   * be ignored.
   */
  @JvmStatic fun stop() {
    synchronized(this) {
      state = PlaybackMode.IDLE
      playing = false
      texts = listOf()
      languages = listOf()
      advanceDelay = 0L
      sequenceIndex = 0
      pendingUtterance = null
      pendingActions.clear()
    }
    tts?.stop()
    abandonAudioFocus()
    postState()
  }

  /**
   * Pauses only an audiobook and keeps texts and sequenceIndex, so resume speaks the current
   * segment again from its start.
   */
  @JvmStatic fun stopAudiobook() {
    synchronized(this) {
      if (state != PlaybackMode.AUDIOBOOK) return
      playing = false
      pendingUtterance = null
    }
    tts?.stop()
    abandonAudioFocus()
    postState()
  }

  /**
   * Sets playing under the lock, then on the main thread either speaks at once or, with no engine,
   * queues focus and speech and starts one, using the default engine when candidateEngines is
   * empty. The snapshot published at the end is taken before the posted block runs.
   */
  @JvmStatic fun resume() {
    val ac = synchronized(this) {
      if (state != PlaybackMode.AUDIOBOOK || texts.isEmpty()) return
      playing = true
      appContext
    } ?: return
    val speakCurrent: () -> Unit = { speakAudiobookSegment() }
    mainHandler.post {
      if (tts == null) {
        // 引擎未就绪：排队到初始化回调里再朗读
        val initResult = synchronized(this) {
          pendingActions.add { requestAudioFocus(false); speakCurrent() }
          engineSwitching = true
          initEngine(ac, candidateEngines.isEmpty())
        }
        if (!initResult) {
          synchronized(this) { resetEngineState() }
          postState()
        }
      } else {
        // Audio focus is requested before speaking, here and when a freshly initialised engine
        // runs the queued action.
        requestAudioFocus(false)
        speakCurrent()
      }
    }
    postState()
  }

  @JvmStatic fun prevSegment() {
    synchronized(this) {
      if (state != PlaybackMode.AUDIOBOOK || texts.isEmpty()) return
      // Clamped: at index 0 the first segment replays, and nextSegment at the last index replays
      // the last one.
      sequenceIndex = (sequenceIndex - 1).coerceAtLeast(0)
      playing = true
    }
    // The speak that follows stores a new pendingUtterance, so a callback from the stopped
    // utterance no longer matches.
    tts?.stop()
    speakAudiobookSegment()
    postState()
  }

  @JvmStatic fun nextSegment() {
    synchronized(this) {
      if (state != PlaybackMode.AUDIOBOOK || texts.isEmpty()) return
      sequenceIndex = (sequenceIndex + 1).coerceAtMost(texts.lastIndex)
      playing = true
    }
    tts?.stop()
    speakAudiobookSegment()
    postState()
  }

  // 发布状态快照：读字段进锁，回调在主线程执行
  @JvmStatic fun postState() {
    val s3 = synchronized(this) {
      PlaybackState(state, playing, sequenceIndex, texts.size, title, statusMessage)
    }
    mainHandler.post { callback?.invoke(s3) }
  }
}
