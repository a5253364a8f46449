package expo.modules.dodospeech

import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class DodoSpeechModule : Module() {
  private fun accepted(): Map<String, Boolean> = mapOf("accepted" to true)

  private fun rejected(message: String): Map<String, Any> =
    mapOf("accepted" to false, "message" to message)

  override fun definition() = ModuleDefinition {
    Name("DodoSpeech")

    Function("speak") { text: String, language: String, speechRate: Double, voice: String ->
      val cleanText = text.trim()
      if (cleanText.isEmpty()) return@Function rejected("Speech text is empty.")
      // Over-long or empty text returns a rejection map instead of throwing, so callers must check
      // "accepted".
      if (cleanText.length > MAX_SPEECH_CHARS) return@Function rejected("Speech text is too long for Android TTS.")
      TtsServiceClient.speak(
        context = requireContext(),
        text = cleanText,
        language = language,
        voice = voice,
        speechRate = speechRate,
      )
      accepted()
    }

    Function("speakSequence") { segments: List<String>, labels: List<String>, speechRate: Double, pauseMilliseconds: Int, voice: String ->
      val cleaned = sanitizeSegments(segments, allowForegroundFallback = false)
      if (cleaned.isEmpty()) return@Function rejected("Speech segments are empty.")
      TtsServiceClient.speakSequence(
        context = requireContext(),
        segments = cleaned,
        labels = labels,
        voice = voice,
        speechRate = speechRate,
        pauseMilliseconds = pauseMilliseconds,
      )
      accepted()
    }

    Function("stopForeground") {
      TtsServiceClient.stopForeground()
    }

    Function("startAudiobook") { chapterTitle: String, paragraphs: List<String>, language: String, speechRate: Double, voice: String ->
      val cleaned = sanitizeSegments(paragraphs, allowForegroundFallback = true)
      if (cleaned.isEmpty()) return@Function rejected("Audiobook paragraphs are empty.")
      TtsServiceClient.startAudiobook(
        context = requireContext(),
        paragraphs = cleaned,
        chapterTitle = chapterTitle,
        language = language,
        voice = voice,
        speechRate = speechRate,
      )
      accepted()
    }

    Function("startPlaylist") { playlistTitle: String, titles: List<String>, texts: List<String>, speechRate: Double, pauseMilliseconds: Int, voice: String ->
      val cleanedItems = titles.zip(texts).mapNotNull { (rawTitle, rawText) ->
        val title = rawTitle.replace("\u0000", "").trim()
        val text = rawText.replace("\u0000", "").trim()
        if (title.isEmpty() || text.isEmpty()) null else mapOf("title" to title, "text" to text)
      }
      if (cleanedItems.isEmpty()) return@Function rejected("Article playlist is empty.")
      TtsServiceClient.startPlaylist(
        context = requireContext(),
        playlistTitle = playlistTitle,
        items = cleanedItems,
        voice = voice,
        speechRate = speechRate,
        pauseMilliseconds = pauseMilliseconds,
      )
      accepted()
    }

    Function("pauseAudiobook") {
      TtsServiceClient.pauseAudiobook()
    }

    Function("resumeAudiobook") {
      TtsServiceClient.resumeAudiobook()
    }

    Function("nextAudiobook") {
      TtsServiceClient.nextAudiobook()
    }

    Function("previousAudiobook") {
      TtsServiceClient.previousAudiobook()
    }

    Function("stopAll") {
      TtsServiceClient.stopAll()
      TtsBackgroundSpeaker.stopAll()
      accepted()
    }

    Function("getState") {
      TtsBackgroundSpeaker.mergeState(TtsServiceClient.getState())
    }

    Function("listEngines") {
      TtsServiceClient.listEngines(requireContext())
    }

    Function("openSpeechSettings") {
      TtsServiceClient.openSpeechSettings(requireContext())
    }

    Function("installVoiceData") {
      TtsServiceClient.installVoiceData(requireContext())
    }

    AsyncFunction("listVoices") { promise: Promise ->
      var resolved = false
      // The timeout fallback and the service callback race; only the first one resolves the promise.
      fun resolveOnce(voices: List<Map<String, Any?>>) {
        // The lock guards only the flag; resolve runs outside it, so a slow promise call never
        // blocks the other path.
        synchronized(this@DodoSpeechModule) {
          if (resolved) return
          resolved = true
        }
        promise.resolve(voices)
      }
      val handler = android.os.Handler(android.os.Looper.getMainLooper())
      // If the service never calls back, this fallback resolves after 4000 ms with the unfiltered
      // background-speaker list. The post is never cancelled, so when the callback wins, this
      // later call is dropped by resolveOnce.
      handler.postDelayed({
        resolveOnce(TtsBackgroundSpeaker.listAllVoices(requireContext()))
      }, VOICE_ENUMERATION_TIMEOUT_MS)
      TtsServiceClient.listVoices(
        context = requireContext(),
        includeServiceEngine = true,
        service = TtsService.getSharedInstance(),
      ) { voices ->
        val qualityFiltered = filterQualityVoices(
          merge(TtsBackgroundSpeaker.listAllVoices(requireContext()), TtsBackgroundSpeaker.listVoices(requireContext(), null), voices),
        )
        resolveOnce(qualityFiltered)
      }
    }.runOnQueue(Queues.MAIN)
  }

  companion object {
    private const val MAX_SPEECH_CHARS = 3800
    private const val MAX_SEGMENT_CHARS = 900
    private const val MAX_SEGMENTS = 500
    private const val MAX_FOREGROUND_SEGMENTS = 80
    private const val VOICE_ENUMERATION_TIMEOUT_MS = 4000L

    /**
     * Splits after ". ! ? 。 ？ ！" plus whitespace: "Hi. There!" gives ["Hi.", "There!"]. Longer
     * sentences are cut into pieces of up to 900 characters ending at whitespace or end of text.
     */
    private fun sanitizeSegments(segments: List<String>?, allowForegroundFallback: Boolean): List<String> {
      return segments
        .orEmpty()
        .flatMap { paragraph ->
          paragraph
            .replace("\u0000", "")
            .split(Regex("(?<=[.!?。？！])\\s+"))
            .flatMap { sentence ->
              val clean = sentence.trim()
              // Any resulting segment beyond 80 (foreground fallback) or 500 is dropped silently,
              // without any rejection.
              if (clean.length <= MAX_SEGMENT_CHARS) return@flatMap listOf(clean).filter { it.isNotEmpty() }
              Regex(".{1,$MAX_SEGMENT_CHARS}(\\s|$)").findAll(clean).map { it.value.trim() }.filter { it.isNotEmpty() }.toList()
            }
        }
        .filter { it.isNotEmpty() }
        .take(if (allowForegroundFallback) MAX_FOREGROUND_SEGMENTS else MAX_SEGMENTS)
    }

    private fun merge(
      semanticVoices: List<Map<String, Any?>>,
      voiceSnapshot: List<Map<String, Any?>>,
      serviceSnapshot: List<Map<String, Any?>>,
    ): List<Map<String, Any?>> {
      val all = semanticVoices + voiceSnapshot + serviceSnapshot
      val deduped = linkedMapOf<String, Map<String, Any?>>()

      all.forEach { voice ->
        val key = listOf(
          voice["identifier"]?.toString(),
          voice["language"]?.toString(),
          voice["provider"]?.toString(),
          voice["variant"]?.toString(),
          voice["name"]?.toString(),
        )
          .filter { !it.isNullOrBlank() }
          .joinToString("::")
          .ifBlank { voice.toString() }

        // First occurrence wins; the key joins the non-blank fields with "::", or falls back to
        // the whole map's text when all are blank.
        deduped.putIfAbsent(key, voice)
      }

      // A missing or non-numeric quality counts as kept here, because null != 0; only an explicit
      // 0 is dropped.
      val naturalVoices = deduped.values.filter { (it["quality"] as? Number)?.toInt() != 0 }
      // If every voice has quality 0, all deduplicated voices are returned rather than an empty
      // list.
      val filtered = naturalVoices.ifEmpty { deduped.values.toList() }
      // Sorts by quality descending, then source ("engine" before "voice" before anything else),
      // then by name.
      return filtered.sortedWith(
        compareByDescending<Map<String, Any?>> { (it["quality"] as? Number)?.toInt() ?: 0 }
          .thenByDescending { when (it["source"]?.toString()) { "engine" -> 2; "voice" -> 1; else -> 0 } }
          .thenBy { it["name"]?.toString().orEmpty() },
      )
    }

    private fun filterQualityVoices(voices: List<Map<String, Any?>>): List<Map<String, Any?>> {
      val naturalVoices = voices.filter { voice ->
        val quality = (voice["quality"] as? Number)?.toInt() ?: 0
        quality != 0 && voice["id"]?.toString().orEmpty().isNotBlank()
      }
      // The input is returned as is, without deduplication, when nothing passes the filter.
      if (naturalVoices.isEmpty()) return voices
      return naturalVoices.distinctBy { voice ->
        listOf(
          voice["identifier"]?.toString(),
          voice["language"]?.toString(),
          voice["provider"]?.toString(),
          voice["variant"]?.toString(),
          voice["name"]?.toString(),
        )
          .filter { !it.isNullOrBlank() }
          .joinToString("::")
          .ifBlank { voice.toString() }
      }
    }
  }
}
