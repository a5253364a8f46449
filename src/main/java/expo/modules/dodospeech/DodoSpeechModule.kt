/*
 * Exposes a native speech module to JavaScript under the name "DodoSpeech". Each text-taking call
 * trims or splits its input first, answers with a rejection map when nothing usable is left, and
 * otherwise passes its arguments in an array to ModuleActionFunction. Calls that take no arguments
 * go to ModuleActionFunction or TtsActionFunction with a null argument. The companion object holds
 * the length and count limits, the sentence splitter, a once-only promise resolver for the voice
 * list, and two helpers that dedupe and rank voice maps by quality.
 */
package expo.modules.dodospeech

import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import kotlin.jvm.internal.Ref

class DodoSpeechModule : Module() {
  fun accepted(): Map<String, Boolean> = mapOf("accepted" to true)

  /**
   * The failure shape matches accepted() plus a "message" entry, so callers can branch on
   * "accepted" alone.
   */
  fun rejected(message: String): Map<String, Any> =
    mapOf("accepted" to false, "message" to message)

  override fun definition() = ModuleDefinition {
    Name("DodoSpeech")

    Function("speak") { text: String, language: String, speechRate: Double, voice: String ->
      val cleanText = text.trim()
      // Trimming comes first, so whitespace-only text such as "   " is rejected here as empty.
      if (cleanText.isEmpty()) return@Function rejected("Speech text is empty.")
      // The limit applies to the trimmed text: 3800 characters pass and 3801 are rejected.
      if (cleanText.length > MAX_SPEECH_CHARS) return@Function rejected("Speech text is too long for Android TTS.")
      ModuleActionFunction(this@DodoSpeechModule, 4).invoke(arrayOf(cleanText, language, speechRate, voice))
    }

    Function("speakSequence") { segments: List<String>, labels: List<String>, speechRate: Double, pauseMilliseconds: Int, voice: String ->
      val cleaned = sanitizeSegments(segments, allowForegroundFallback = true)
      if (cleaned.isEmpty()) return@Function rejected("Speech segments are empty.")
      ModuleActionFunction(this@DodoSpeechModule, 1).invoke(arrayOf(cleaned, labels, speechRate, pauseMilliseconds, voice))
    }

    Function("stopForeground") {
      TtsActionFunction(19).invoke(null)
    }

    Function("startAudiobook") { chapterTitle: String, paragraphs: List<String>, language: String, speechRate: Double, voice: String ->
      val cleaned = sanitizeSegments(paragraphs, allowForegroundFallback = false)
      if (cleaned.isEmpty()) return@Function rejected("Audiobook paragraphs are empty.")
      ModuleActionFunction(this@DodoSpeechModule, 2).invoke(arrayOf(chapterTitle, cleaned, language, speechRate, voice))
    }

    // Unlike the other text calls, this passes the texts and languages on without splitting,
    // trimming or an emptiness check.
    Function("startPlaylist") { playlistTitle: String, texts: List<String>, languages: List<String>, speechRate: Double, pauseMilliseconds: Int, voice: String ->
      ModuleActionFunction(this@DodoSpeechModule, 3).invoke(arrayOf(playlistTitle, texts, languages, speechRate, pauseMilliseconds, voice))
    }

    Function("pauseAudiobook") {
      TtsActionFunction(20).invoke(null)
    }

    Function("resumeAudiobook") {
      TtsActionFunction(21).invoke(null)
    }

    Function("nextAudiobook") {
      TtsActionFunction(22).invoke(null)
    }

    Function("previousAudiobook") {
      TtsActionFunction(23).invoke(null)
    }

    Function("stopAll") {
      // The result of the call is ignored, and the JavaScript side always receives accepted().
      ModuleActionFunction(this@DodoSpeechModule, 6).invoke(null)
      accepted()
    }

    Function("getState") {
      TtsActionFunction(24).invoke(null)
    }

    Function("listEngines") {
      ModuleActionFunction(this@DodoSpeechModule, 7).invoke(null)
    }

    Function("openSpeechSettings") {
      ModuleActionFunction(this@DodoSpeechModule, 8).invoke(null)
    }

    Function("installVoiceData") {
      ModuleActionFunction(this@DodoSpeechModule, 5).invoke(null)
    }

    // A temporary engine lists the offline voices; a 4000 ms timeout resolves an empty list if it
    // never answers, and only the first of the two resolves the promise.
    AsyncFunction("listVoices") { promise: Promise ->
      ModuleActionFunction(this@DodoSpeechModule, 0).invoke(arrayOf(promise))
    }.runOnQueue(Queues.MAIN)
  }

  companion object {
    /** Resolves the voice list unless the other path already did; the flag is guarded by the module's lock. */
    @JvmStatic
    fun resolveOnce(module: DodoSpeechModule, promise: Promise, resolved: Ref.BooleanRef, voices: List<*>) {
      // Only the check and set of the flag are under the lock, so exactly one caller, the listing
      // or the timeout, gets past it.
      synchronized(module) {
        if (resolved.element) return
        resolved.element = true
      }
      // The promise is resolved outside the lock, after the flag is already set.
      promise.resolve(voices)
    }

    private const val MAX_SPEECH_CHARS = 3800
    private const val MAX_SEGMENT_CHARS = 900
    private const val MAX_SEGMENTS = 500
    private const val MAX_FOREGROUND_SEGMENTS = 80
    private const val VOICE_ENUMERATION_TIMEOUT_MS = 4000L

    /**
     * Splits after ". ! ? 。 ？ ！" plus whitespace: "Hi. There!" gives ["Hi.", "There!"]. Longer
     * sentences are cut into pieces of up to 900 characters ending at whitespace or end of text, or
     * at 900 characters where no whitespace comes in time.
     */
    private fun sanitizeSegments(segments: List<String>?, allowForegroundFallback: Boolean): List<String> {
      // NUL characters are removed, and each paragraph is split at whitespace that follows
      // sentence-ending punctuation. Empty pieces are dropped before the count cap is applied.
      return segments
        .orEmpty()
        .flatMap { paragraph ->
          paragraph
            .replace("\u0000", "")
            .split(Regex("(?<=[.!?。？！])\\s+"))
            .flatMap { sentence ->
              val clean = sentence.trim()
              if (clean.length <= MAX_SEGMENT_CHARS) return@flatMap listOf(clean).filter { it.isNotEmpty() }
              // Worked example: a 1000-character sentence whose last space within the first 901
              // characters is at index 850 gives a piece of 850 characters, then one of 149.
              Regex(".{1,$MAX_SEGMENT_CHARS}(\\s|$)|.{1,$MAX_SEGMENT_CHARS}").findAll(clean).map { it.value.trim() }.filter { it.isNotEmpty() }.toList()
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
      // Concatenation order sets priority: for the same key, a semantic voice wins over a voice
      // snapshot, which wins over a service snapshot.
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

        // The key joins the non-blank fields with "::". A voice with none of them falls back to
        // its whole map text as the key.
        deduped.putIfAbsent(key, voice)
      }

      // A missing or non-numeric quality yields null, not 0, so such voices are kept here.
      val naturalVoices = deduped.values.filter { (it["quality"] as? Number)?.toInt() != 0 }
      // If every voice has quality 0, all the deduplicated voices are returned instead of an empty
      // list.
      val filtered = naturalVoices.ifEmpty { deduped.values.toList() }
      // Voices are sorted by quality from highest to lowest, with a missing quality counted as 0.
      // Ties are broken by source, "engine" before "voice" before anything else, and then by name
      // in ascending order.
      return filtered.sortedWith(
        compareByDescending<Map<String, Any?>> { (it["quality"] as? Number)?.toInt() ?: 0 }
          .thenByDescending { when (it["source"]?.toString()) { "engine" -> 2; "voice" -> 1; else -> 0 } }
          .thenBy { it["name"]?.toString().orEmpty() },
      )
    }

    private fun filterQualityVoices(voices: List<Map<String, Any?>>): List<Map<String, Any?>> {
      val naturalVoices = voices.filter { voice ->
        val quality = (voice["quality"] as? Number)?.toInt() ?: 0
        // Unlike merge, a missing quality counts as 0 and is dropped. A voice also needs a
        // non-blank "id" to stay.
        quality != 0 && voice["id"]?.toString().orEmpty().isNotBlank()
      }
      // When no voice qualifies, the input is returned unchanged and is not deduplicated.
      if (naturalVoices.isEmpty()) return voices
      // This uses the same key as merge, and the first voice with a given key is kept.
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
