/*
 * Robolectric tests of the build-identity module as the app's React host builds it. They check the
 * set of native modules the host registers, the constants the module reports for this test build,
 * and recordLocalTimingSample. That method logs each accepted sample as one JSON object under the
 * diagnostic tag. Every test reads back the shadowed log, so what reaches Log is the only output
 * checked.
 */
package com.syvato.zhichao

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContextBaseJavaModule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import react.ReactAppHost

@RunWith(RobolectricTestRunner::class)
class AppBuildIdentityModuleTest {
  private lateinit var module: AppBuildIdentityModule

  @Before
  fun setUp() {
    module = hostModule("AppBuildIdentity")
    // Samples are logged only when the tag is loggable at DEBUG. This opens the tag for every
    // test, and the last test narrows it back to INFO.
    ShadowLog.setLoggable("ZhichaoDiagnostic", Log.DEBUG)
  }

  /**
   * Parses every message logged under the tag as JSON, so any non-JSON entry fails the test.
   */
  private fun samples() = ShadowLog.getLogsForTag("ZhichaoDiagnostic").map { JSONObject(it.msg) }

  @Test
  fun hostRegistersEveryAppModuleAndTheDateTimePicker() {
    val host = (RuntimeEnvironment.getApplication() as ReactAppHost).reactHost
    val names = host.currentReactContext!!.nativeModules!!.map { (it as ReactContextBaseJavaModule).getName() }
    // The exact set is compared, not a subset: an extra or missing module fails, and toSet ignores
    // order.
    assertEquals(
      setOf("PlanAlarm", "FocusLock", "FocusGuard", "CalendarIntent", "SystemAlarm", "HomeWidget", "AppUpdate",
        "ContentUriFile", "AppBuildIdentity", "RNDatePickerAndroid", "RNTimePickerAndroid"),
      names.toSet(),
    )
  }

  @Test
  fun constantsReportThisUntrustedBuild() {
    // getConstants must equal this whole map: package name, build number 212 and signatureTrusted
    // false.
    assertEquals(
      mapOf(
        "packageName" to "com.syvato.zhichao",
        "buildNumber" to "212",
        "signingCertificateSha256" to "",
        "signatureTrusted" to false,
      ),
      module.getConstants(),
    )
  }

  @Test
  fun allowedSampleIsLoggedAsJson() {
    // One metric that the transport/bridge-ready rule allows. The logged JSON carries the schema,
    // the point and a metrics object.
    module.recordLocalTimingSample("transport", "bridge-ready", Arguments.makeNativeMap(mapOf("nativeHookAvailable" to 1.0)))

    val sample = samples().single()
    assertEquals("zhichao.local-timing/v1", sample.getString("schema"))
    assertEquals("bridge-ready", sample.getString("point"))
    assertEquals(1.0, sample.getJSONObject("metrics").getDouble("nativeHookAvailable"), 0.0)
  }

  @Test
  fun samplesOutsideTheRulesAreDropped() {
    // Each of the first four calls breaks one rule: a metric the point does not allow, a negative
    // elapsed time, a string where a number is needed, and an unknown category. The fifth is
    // accepted even with a duration of a billion milliseconds, so only its point is logged.
    module.recordLocalTimingSample("transport", "bridge-ready", Arguments.makeNativeMap(mapOf("other" to 1.0)))
    module.recordLocalTimingSample("wardrobe", "leaving", Arguments.makeNativeMap(mapOf("elapsedMs" to -2.0)))
    module.recordLocalTimingSample("wardrobe", "leaving", Arguments.makeNativeMap(mapOf("elapsedMs" to "12")))
    module.recordLocalTimingSample("unknown", "bridge-ready", Arguments.makeNativeMap(mapOf("nativeHookAvailable" to 1.0)))
    module.recordLocalTimingSample("receipt-reminder", "queue.sync.begin", Arguments.makeNativeMap(mapOf("durationMs" to 1e9)))

    assertEquals(listOf("queue.sync.begin"), samples().map { it.getString("point") })
  }

  @Test
  fun nothingIsLoggedUnlessTheTagIsLoggable() {
    // INFO is above DEBUG, so the same allowed sample is not logged.
    ShadowLog.setLoggable("ZhichaoDiagnostic", Log.INFO)
    module.recordLocalTimingSample("transport", "bridge-ready", Arguments.makeNativeMap(mapOf("nativeHookAvailable" to 1.0)))
    assertTrue(samples().isEmpty())
  }
}
