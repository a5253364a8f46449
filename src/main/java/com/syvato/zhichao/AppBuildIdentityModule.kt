/*
 * Exposes build identity to React Native and accepts local timing samples from JavaScript.
 * getConstants reports the package name, a fixed build number and the signing-certificate result,
 * using an already loaded signature when one exists. recordLocalTimingSample checks each sample
 * against a per-source allow-list of points and metric names. It writes accepted samples as one
 * JSON log line each and caps the total at 512 through a counter shared by all instances. A
 * wardrobe "entered" sample can also start the shared profiler when that profiler's log tag is
 * enabled.
 */
package com.syvato.zhichao

import android.util.Log
import app.alarm.WardrobeProfiler
import security.loadSigningCertificates
import security.signatureInfo
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import org.json.JSONObject
import profiling.ContextTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger

class AppBuildIdentityModule(
  reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    private const val PROFILING_TAG = "ZhichaoHermesProfile"
    private const val TIMING_TAG = "ZhichaoDiagnostic"
    /**
     * Lives in the companion, so every module instance shares one profiler.
     */
    private val wardrobeProfiler = WardrobeProfiler()

    // 单线程守护执行器，供 Hermes 采样使用
    @JvmStatic val profilingWorker: ScheduledExecutorService by lazy {
      // Built on first access because of by lazy; later reads return the same single-thread
      // executor.
      Executors.newSingleThreadScheduledExecutor(expo.modules.dodospeech.DodoThreadFactory(2))
    }

    /** The worker's thread, made by DodoThreadFactory kind 2. */
    @JvmStatic fun newProfilingThread(runnable: Runnable) = Thread(runnable, "ZhichaoHermesQA").apply { isDaemon = true }
    /**
     * Atomic, so overlapping calls cannot push the logged count past 512.
     */
    private val timingCount = AtomicInteger()
    /**
     * Wardrobe samples may carry only these metric names. Any other key drops the whole sample
     * rather than just that key.
     */
    private val wardrobeFields = setOf(
      "elapsedMs",
      "skinCount",
      "cardRenders",
      "uniqueCardsMounted",
      "loadAwaitMs",
      "firstCommitAtMs",
      "renderToEffectMaxMs",
      "viewportWidth",
      "viewportHeight",
      "rowHeight",
      "windowScreens",
      "mergeCount",
      "mergeTotalMs",
      "mergeMaxMs",
      "sortCount",
      "sortTotalMs",
      "sortMaxMs",
      "listCount",
      "listTotalMs",
      "listMaxMs",
      "cardCount",
      "cardTotalMs",
      "cardMaxMs",
    )
    /**
     * Matches, for example, "queue.sync.begin" and "native.schedule.fail". It does not match
     * "storage.sync.begin", because storage allows only read, write and remove.
     */
    private val reminderPoint = Regex(
      "^(?:(?:queue|run)\\.(?:account|sync|save|stop)|storage\\.(?:read|write|remove)|native\\.(?:permission|scheduled|cancel|presented|dismiss|channel|schedule))\\.(?:begin|end|fail)$",
    )
  }

  override fun getName(): String = "AppBuildIdentity"

  override fun getConstants(): Map<String, Any?> {
    // Falls back to loading the certificates when no signature info is already available.
    val signature = signatureInfo
      ?: loadSigningCertificates(reactApplicationContext)
    return mapOf(
      "packageName" to signature.packageName,
      "buildNumber" to "212",
      "signingCertificateSha256" to (signature.signingCertificateSha256 ?: ""),
      "signatureTrusted" to signature.trusted,
    )
  }

  @ReactMethod
  fun recordLocalTimingSample(source: String, point: String, metrics: ReadableMap) {
    // This is a cheap early exit. The counter is only read here, and a slot is claimed further
    // down.
    if (!Log.isLoggable(TIMING_TAG, Log.DEBUG) || timingCount.get() >= 512) return
    try {
      // The else branch returns from the method, so an unknown source or point logs nothing.
      val allowed = when {
        source == "wardrobe" &&
          point in setOf("entered", "load-ready", "sample-4s", "leaving") -> wardrobeFields
        source == "receipt-reminder" && reminderPoint.matches(point) ->
          setOf("sequence", "elapsedMs", "durationMs")
        source == "transport" && point == "bridge-ready" ->
          setOf("nativeHookAvailable", "consoleInfoAvailable")
        else -> return
      }
      val values = JSONObject()
      val iterator = metrics.keySetIterator()
      while (iterator.hasNextKey()) {
        val key = iterator.nextKey()
        // A single disallowed or non-numeric key rejects the entire sample.
        if (key !in allowed || metrics.getType(key) != ReadableType.Number) return
        val value = metrics.getDouble(key)
        // NaN, infinities and values outside -1 to 1,000,000,000 inclusive also reject the sample.
        // For example, elapsedMs = -2 drops it, while 120.5 passes.
        if (!value.isFinite() || value !in -1.0..1_000_000_000.0) return
        values.put(key, value)
      }
      // An empty metrics map returns before getAndIncrement, so it uses no slot. Each accepted
      // sample claims a unique index, and indexes from 512 upward are not logged.
      if (values.length() == 0 || timingCount.getAndIncrement() >= 512) return
      Log.i(
        TIMING_TAG,
        JSONObject()
          .put("schema", "zhichao.local-timing/v1")
          .put("source", source)
          .put("point", point)
          .put("metrics", values)
          .toString(),
      )
      // The profiler starts only after the "entered" line was logged, and only if the profiling
      // tag is also enabled.
      if (source == "wardrobe" && point == "entered" && Log.isLoggable(PROFILING_TAG, Log.DEBUG)) {
        wardrobeProfiler.start(
          source,
          point,
          Log.isLoggable(TIMING_TAG, Log.DEBUG),
          ContextTask(reactApplicationContext.applicationContext, 7),
        )
      }
    } catch (e: Exception) {
      return
    }
  }
}
