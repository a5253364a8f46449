/*
 * Tests the read-aloud modules, DodoSpeech on the platform TextToSpeech and DodoOfflineTts on an
 * unpacked voice pack, calling them as JS does. Results are observed through the shadow engine's
 * spoken list, the controller's static fields, the audiobook service and its notifications.
 * Foreground reads speak straight from the module. Audiobooks and playlists start
 * DodoAudiobookService, which the test builds from the recorded start intent and steers both
 * through module calls and through the intents the notification buttons send. The players keep
 * state in statics, so each test stops and unloads everything first and nulls the shared fields
 * afterwards. Main-looper idling drives the queued segments, pauses and progress.
 */
package com.syvato.zhichao

import android.app.NotificationManager
import android.os.Build
import android.os.Looper
import android.speech.tts.Voice
import bridge.AudiobookBridge
import expo.modules.dodospeech.DodoAudiobookService
import expo.modules.dodospeech.SpeechController
import expo.modules.dodospeech.TtsAudiobookPlayer
import java.io.File
import java.time.Duration
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ReadAloudTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private val context by lazy { hostAppContext() }

  /**
   * Returns only the value of the call's answer; error codes are not looked at here.
   */
  private fun speech(function: String, vararg args: Any?) = context.callAsJs("DodoSpeech", function, *args).value

  private fun offline(function: String, vararg args: Any?) = context.callAsJs("DodoOfflineTts", function, *args).value

  /**
   * Runs the main-looper tasks due within ms, moving the clock forward; segment advances and
   * pauses are timed on this clock.
   */
  private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

  @Suppress("UNCHECKED_CAST")
  private fun state(module: String = "DodoSpeech") = context.callAsJs(module, "getState").value as Map<String, Any?>

  @Before
  fun device() {
    // The players keep their session in static fields, as the app's process does.
    speech("stopAll")
    offline("stopAll")
    offline("unload")
    // Makes startActivity fail for intents that no installed activity handles, so settings and
    // voice-data requests can be refused.
    shadowOf(app).checkActivities(true)
    ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("zh-CN"))
    // Two zh-CN voices, one not needing a network and one that does; listVoices returns only the
    // first.
    ShadowTextToSpeech.addVoice(Voice("zh-local", Locale.forLanguageTag("zh-CN"), Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
    ShadowTextToSpeech.addVoice(Voice("zh-cloud", Locale.forLanguageTag("zh-CN"), Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, true, emptySet()))
  }

  /** The process ends: the statics the players and the service share start over in the next. */
  @After
  fun processEnds() {
    AudiobookBridge.playbackCallbacks = null
    AudiobookBridge.activePlayer = null
    SpeechController.callback = null
    TtsAudiobookPlayer.listener = null
    SpeechController.tts = null
    SpeechController.engineSwitching = false
    TtsAudiobookPlayer.nativeLibAvailable = null
  }

  /**
   * The texts the shadow engine was asked to speak, in order, taken from the controller's current
   * engine.
   */
  private fun spoken() = shadowOf(SpeechController.tts).spokenTextList

  private fun audiobookService(): ServiceController<DodoAudiobookService> {
    val started = shadowOf(app).nextStartedService
    assertEquals(DodoAudiobookService.ACTION_START, started.action)
    // Requires the last service start to be ACTION_START, then runs the service with that intent.
    return Robolectric.buildService(DodoAudiobookService::class.java, started).create().startCommand(0, 1)
  }

  /**
   * A notification's text line, by notification id, or null when that notification is not posted.
   */
  private fun notificationText(id: Int) = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)
    ?.extras?.getCharSequence("android.text")?.toString()

  @Test
  fun speakReadsTheTextAloudInTheForeground() {
    // The answer is a map with an accepted flag, not a plain Boolean.
    assertEquals(mapOf("accepted" to true), speech("speak", "你好", "zh-CN", 1.0, ""))
    idle()
    assertEquals(listOf("你好"), spoken())
    assertEquals("foreground", state()["mode"])
    // A second of idling lets the read finish, after which the mode falls back to idle.
    idle(1_000)
    assertEquals("idle", state()["mode"])
  }

  @Test
  fun refusalsAndLimitsOfTheForegroundRead() {
    // Blank text and 3801 characters are both refused. Blank sequences, an empty audiobook and a
    // blank playlist also answer accepted false.
    assertEquals(false, (speech("speak", "  ", "zh-CN", 1.0, "") as Map<*, *>)["accepted"])
    assertEquals(false, (speech("speak", "字".repeat(3801), "zh-CN", 1.0, "") as Map<*, *>)["accepted"])
    assertEquals(false, (speech("speakSequence", listOf(" ", ""), listOf<String>(), 1.0, 0, "") as Map<*, *>)["accepted"])
    assertEquals(false, (speech("startAudiobook", "书", listOf<String>(), "zh-CN", 1.0, "") as Map<*, *>)["accepted"])
    assertEquals(false, (speech("startPlaylist", "单", listOf(" "), listOf<String>(), 1.0, 0, "") as Map<*, *>)["accepted"])
    // A sequence keeps at most 80 segments, the rate stays within 0.6-1.5 and the pause within 0-2 s.
    speech("speakSequence", (1..100).map { "第${it}句" }, listOf("zh-CN"), 3.0, 5_000, "")
    // Only the first 80 of the 100 segments are kept.
    assertEquals(80, state()["count"])
    // A rate of 3.0 is clamped to 1.5, and the 5000 ms pause to 2000 ms.
    assertEquals(1.5f, SpeechController.speechRate)
    assertEquals(2_000L, SpeechController.advanceDelay)
    idle()
    assertEquals(listOf("第1句"), spoken())
    // 600 ms after the first segment the second has not started, because the clamped 2-second
    // pause holds it back.
    idle(600)
    assertEquals(listOf("第1句"), spoken())
    idle(2_000)
    assertEquals(listOf("第1句", "第2句"), spoken())
    speech("stopForeground")
    assertEquals("idle", state()["mode"])
    // A long run with no whitespace is cut into 900-character pieces, none dropped.
    speech("speakSequence", listOf("字".repeat(2_000)), listOf<String>(), 1.0, 0, "")
    // 2000 characters cut into pieces of at most 900 give 900 + 900 + 200, three segments.
    assertEquals(3, state()["count"])
  }

  @Test
  fun theAudiobookPlaysInItsServiceAndItsControlsReachIt() {
    // Starting an audiobook asks for the service, and reading begins only once the service runs.
    assertEquals(mapOf("accepted" to true), speech("startAudiobook", "第一章", listOf("一。", "二。", "三。"), "zh-CN", 1.0, ""))
    val service = audiobookService()
    idle()
    assertEquals(listOf("一。"), spoken())
    // Notification 7342 shows the 1-based segment number and the total.
    assertEquals("正在听背 · 第 1 / 3 段", notificationText(7342))
    speech("nextAudiobook")
    idle()
    // nextAudiobook moves to index 1, shown as segment 2 of 3 in the notification below.
    assertEquals(1, state()["index"])
    speech("pauseAudiobook")
    idle()
    assertEquals(false, state()["playing"])
    assertEquals("已暂停 · 第 2 / 3 段", notificationText(7342))
    // The notification's buttons come back to the service as actions.
    service.withIntent(android.content.Intent(app, DodoAudiobookService::class.java).setAction(DodoAudiobookService.ACTION_PLAY)).startCommand(0, 2)
    idle()
    assertEquals(true, state()["playing"])
    service.withIntent(android.content.Intent(app, DodoAudiobookService::class.java).setAction(DodoAudiobookService.ACTION_PREVIOUS)).startCommand(0, 3)
    idle()
    assertEquals(0, state()["index"])
    // A foreground read takes over: leaving audiobook mode ends the service.
    speech("speak", "你好", "zh-CN", 1.0, "")
    idle()
    assertEquals("foreground", state()["mode"])
    // The service stops itself once the mode leaves audiobook.
    assertTrue(shadowOf(service.get()).isStoppedBySelf)
  }

  @Test
  fun anAudiobookTheEngineCannotReadEndsWithAnErrorNotice() {
    // Clearing the shadow's languages and voices leaves the engine unable to read either the
    // French text or any fallback.
    ShadowTextToSpeech.reset()
    speech("startPlaylist", "单", listOf("hello"), listOf("fr"), 1.0, 0, "")
    val service = audiobookService()
    idle()
    assertEquals("language_unavailable", state()["errorCode"])
    // The error shows in a separate notification, 7343, and the service stops itself.
    assertEquals("语音引擎里没有中文或英文语音包，点这里去补装", notificationText(7343))
    assertTrue(shadowOf(service.get()).isStoppedBySelf)
  }

  @Test
  fun voicesEnginesAndSettings() {
    @Suppress("UNCHECKED_CAST")
    val voices = context.callAsJs("DodoSpeech", "listVoices").value as List<Map<String, Any?>>
    // Only the voice that does not need a network is listed.
    assertEquals(listOf("zh-local"), voices.map { it["name"] })
    // Under checkActivities no activity handles either request, so both answers are refusals.
    assertEquals(false, (speech("installVoiceData") as Map<*, *>)["accepted"])
    assertEquals(false, (speech("openSpeechSettings") as Map<*, *>)["accepted"])
  }

  /**
   * Writes each name and text as a zip entry, keeping the names as given, so entries like ../x
   * reach the unpacker unchanged.
   */
  private fun zip(name: String, vararg entries: Pair<String, String>) = File(app.cacheDir, name).also { file ->
    ZipOutputStream(file.outputStream()).use { out ->
      for ((entry, text) in entries) {
        out.putNextEntry(ZipEntry(entry))
        out.write(text.toByteArray())
      }
    }
  }

  private fun loadPack(): Map<*, *> {
    val dir = File(app.filesDir, "voices/p1")
    // The model file's sample_rate and n_speakers lines match the 16000 and 2 that a supported
    // load reports below.
    val archive = zip("p1.zip", "model.onnx" to "sample_rate=16000\nn_speakers=2\n", "lexicon.txt" to "你 n i3", "tokens.txt" to "n 1")
    assertEquals(mapOf("ok" to true), offline("unpackArchive", archive.path, dir.path))
    // The file names are given relative to modelDir.
    return offline("load", mapOf("packId" to "p1", "modelDir" to dir.path, "modelFile" to "model.onnx", "lexiconFile" to "lexicon.txt", "tokensFile" to "tokens.txt")) as Map<*, *>
  }

  private fun supportingDevice() {
    // Claims an arm64 ABI and places an empty libsherpa-onnx-jni.so in the native library folder,
    // so the offline engine counts as supported.
    ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("arm64-v8a"))
    val libs = File(app.dataDir, "lib").apply { mkdirs() }
    File(libs, "libsherpa-onnx-jni.so").writeBytes(ByteArray(0))
    app.applicationInfo.nativeLibraryDir = libs.path
  }

  @Test
  fun offlineSupportNeedsAnArmDeviceThatCarriesTheEngine() {
    assertEquals(false, offline("isSupported"))
    // On a device without support the pack still unpacks, but it does not load.
    assertEquals(false, loadPack()["loaded"])
    // Clears the cached availability answer so that the next check looks again.
    TtsAudiobookPlayer.nativeLibAvailable = null
    supportingDevice()
    assertEquals(true, offline("isSupported"))
  }

  @Test
  fun unpackingRefusesEntriesOutsideTheFolderAndOverTheCap() {
    val dest = File(app.filesDir, "unpacked")
    // Entries that climb out with ../ or carry an absolute path are refused, and nothing is
    // written outside dest.
    assertEquals(false, (offline("unpackArchive", zip("evil.zip", "../x" to "bad").path, dest.path) as Map<*, *>)["ok"])
    assertEquals(false, (offline("unpackArchive", zip("abs.zip", "/etc/x" to "bad").path, dest.path) as Map<*, *>)["ok"])
    assertFalse(File(app.filesDir, "x").exists())
    assertEquals("压缩包不存在", (offline("unpackArchive", File(app.cacheDir, "none.zip").path, dest.path) as Map<*, *>)["message"])
    // An archive of 20,001 entries is over the entry cap and is refused as a whole.
    val tooMany = zip("many.zip", *Array(20_001) { "e$it" to "" })
    assertEquals("压缩包条目过多，拒绝解压", (offline("unpackArchive", tooMany.path, dest.path) as Map<*, *>)["message"])
    // A ./ step that stays inside the folder is allowed, and a/./b.txt is written as a/b.txt.
    assertEquals(mapOf("ok" to true), offline("unpackArchive", zip("ok.zip", "a/./b.txt" to "b").path, dest.path))
    assertEquals("b", File(dest, "a/b.txt").readText())
  }

  @Test
  fun aLoadedPackSpeaksAndPlaysItsPlaylist() {
    supportingDevice()
    assertEquals(mapOf("loaded" to true, "speakerCount" to 2, "sampleRate" to 16000), loadPack())
    assertEquals("p1", offline("loadedPackId"))
    @Suppress("UNCHECKED_CAST")
    val voices = context.callAsJs("DodoOfflineTts", "listVoices").value as List<Map<String, Any?>>
    // Each speaker of the loaded pack is listed as packId#index.
    assertEquals(listOf("p1#0", "p1#1"), voices.map { it["id"] })
    assertEquals(mapOf("accepted" to true), offline("speak", "你好", "zh-CN", 1.0, 1))
    // speak set speaker 1. The playlist asks for speaker 5 of a two-speaker pack, yet the speaker
    // in use stays 1.
    assertEquals(mapOf("accepted" to true), offline("startPlaylist", "离线", listOf("甲", "乙", "丙"), listOf("zh-CN"), 1.0, 2_000, 5))
    assertEquals(1, TtsAudiobookPlayer.speakerId)
    audiobookService()
    idle()
    assertEquals("audiobook", state("DodoOfflineTts")["mode"])
    assertEquals(true, state("DodoOfflineTts")["playing"])
    // Another pack ends the session: it stands paused, and resume plays it on the new engine.
    offline("load", mapOf("packId" to "p1b", "modelDir" to File(app.filesDir, "voices/p1").path, "modelFile" to "model.onnx",
      "lexiconFile" to "lexicon.txt", "tokensFile" to "tokens.txt"))
    // Loading p1b from the same folder leaves the running session paused.
    assertEquals(false, state("DodoOfflineTts")["playing"])
    offline("resumeAudiobook")
    assertEquals(true, state("DodoOfflineTts")["playing"])
    offline("unload")
    // After unload, the loaded pack id is empty.
    assertEquals("", offline("loadedPackId"))
    val missing = offline("load", mapOf("packId" to "p2", "modelDir" to File(app.filesDir, "none").path, "modelFile" to "m",
      "lexiconFile" to "l", "tokensFile" to "t")) as Map<*, *>
    assertEquals(false, missing["loaded"])
    // A missing folder fails the load, and its message starts with the missing-directory text.
    assertTrue((missing["message"] as String).startsWith("语音包目录不存在"))
  }
}
