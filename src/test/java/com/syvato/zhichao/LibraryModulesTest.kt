/*
 * Exercises library modules through the running app. Expo print and splash-screen functions are
 * called through callAsJs on the host's app context. The date and time picker native modules are
 * opened with bridge maps, and their dialogs are found through ShadowDialog and clicked. Whether a
 * current activity exists decides several answers, so tests resume or pause the host with a
 * freshly built MainActivity.
 */
package com.syvato.zhichao

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.print.PrintDocumentAdapter
import app.dispatch.ActionRunnable
import app.print.bridge.PrintJob
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactContextBaseJavaModule
import datetimepicker.DatePickerModule
import datetimepicker.TimePickerModule
import java.io.File
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The library modules whose bodies the tree holds: print, splash screen, date-time picker. */
@RunWith(RobolectricTestRunner::class)
class LibraryModulesTest {
  private val app get() = RuntimeEnvironment.getApplication()
  /**
   * Lazy, so the host starts only when a test first needs the Expo modules.
   */
  private val context by lazy { hostAppContext() }

  private fun activity() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

  @Test
  fun printToFileWritesAPdfAndPrintNeedsAnActivity() {
    @Suppress("UNCHECKED_CAST")
    val result = context.callAsJs("ExpoPrint", "printToFileAsync", mapOf("html" to "<p>收据</p>", "base64" to true)).value as Map<String, Any?>
    assertTrue(File(Uri.parse(result["uri"] as String).path!!).isFile)
    assertTrue((result["base64"] as String).isNotEmpty())
    // Before any activity is resumed, print is refused with E_NO_ACTIVITY; once one is resumed,
    // the call resolves with null.
    assertEquals("E_NO_ACTIVITY", context.callAsJs("ExpoPrint", "print", mapOf("html" to "<p>x</p>")).code)
    context.reactContext!!.onHostResume(activity())
    val printed = context.callAsJs("ExpoPrint", "print", mapOf("html" to "<p>x</p>"))
    assertFalse(printed.rejected)
    assertNull(printed.value)
  }

  @Test
  fun aDocumentWithNoStreamIsReportedAsAFailedWrite() {
    var failed: CharSequence? = null
    val callback = object : PrintDocumentAdapter.WriteResultCallback() {
      override fun onWriteFailed(error: CharSequence?) { failed = error }
    }
    // The job's reference holds no activity, so the write fails and the callback gets a message
    // naming the URI.
    ActionRunnable(PrintJob("content://media/external/file/1", WeakReference(null), "job"), callback, null, 1).run()
    assertEquals("Could not print content://media/external/file/1", failed)
  }

  @Test
  fun splashScreenKeepsItsOptions() {
    assertEquals(true, context.callAsJs("ExpoSplashScreen", "preventAutoHideAsync").value)
    context.callAsJs("ExpoSplashScreen", "setOptions", mapOf("duration" to 800.0, "fade" to true))
    // Runs anything setOptions posted to the main thread before hideAsync, which resolves with
    // null.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(null, context.callAsJs("ExpoSplashScreen", "hideAsync").value)
  }

  /**
   * Resumes the module's host with a new activity, since opening a dialog needs one.
   */
  private inline fun <reified T : ReactContextBaseJavaModule> picker(name: String): T {
    val module = hostModule<T>(name)
    module.reactApplicationContext.onHostResume(activity())
    return module
  }

  /** A JS object as the bridge hands it over. */
  private fun map(vararg pairs: Pair<String, Any>): JavaOnlyMap = JavaOnlyMap().apply {
    // Numbers are stored as doubles, the one numeric kind a JS object carries; any other value
    // type is skipped.
    for ((key, value) in pairs) when (value) {
      is String -> putString(key, value)
      is Boolean -> putBoolean(key, value)
      is Number -> putDouble(key, value.toDouble())
      is JavaOnlyMap -> putMap(key, value)
    }
  }

  /**
   * Idles the main looper first, so a dialog the picker posted is showing before the latest one is
   * fetched.
   */
  private fun shown(): Dialog {
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowDialog.getLatestDialog()
  }

  @Test
  fun datePickerAnswersTheDayPickedWithinItsBounds() {
    val module = picker<DatePickerModule>("RNDatePickerAndroid")
    val day = 1_767_225_600_000.0 // 2026-01-01 00:00 UTC
    val promise = PromiseImpl()
    // Offset 0 keeps the value at UTC midnight, and a minimumDate equal to the value makes it the
    // earliest day that can be picked.
    module.open(map("value" to day, "minimumDate" to day, "timeZoneOffsetInMinutes" to 0, "dialogButtons" to
      map("neutral" to map("label" to "清除"))), promise)
    val dialog = shown() as DatePickerDialog
    assertEquals(2026, dialog.datePicker.year)
    assertEquals(day.toLong(), dialog.datePicker.minDate)
    assertEquals("清除", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text)
    // The month is zero-based, as in Calendar, and the answer keeps it that way: 2 goes in and 2.0
    // comes out, since numbers return as doubles.
    dialog.updateDate(2026, 2, 14)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(mapOf("action" to "dateSetAction", "year" to 2026.0, "month" to 2.0, "day" to 14.0), (promise.await().value as JavaOnlyMap).toHashMap())
    // Nothing open any more: dismiss answers false.
    assertEquals(false, PromiseImpl().also { module.dismiss(it) }.await().value)
  }

  @Test
  fun timePickerOpensInItsZoneAndDismissEndsIt() {
    val module = picker<TimePickerModule>("RNTimePickerAndroid")
    // 480 minutes is an eight-hour offset; is24Hour asks for a 24-hour clock.
    val options = map("value" to 1_767_225_600_000.0, "timeZoneOffsetInMinutes" to 480, "is24Hour" to true)
    val picked = PromiseImpl()
    module.open(options, picked)
    (shown() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    // Midnight UTC is 08:00 at +08:00.
    assertEquals(mapOf("action" to "timeSetAction", "hour" to 8.0, "minute" to 0.0), (picked.await().value as JavaOnlyMap).toHashMap())
    val promise = PromiseImpl()
    // This second open is left pending so that dismiss has a dialog to close. dismiss answers
    // true, and the pending promise then gets dismissedAction.
    module.open(options, promise)
    shown()
    assertEquals(true, PromiseImpl().also { module.dismiss(it) }.await().value)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("dismissedAction", (promise.await().value as JavaOnlyMap).getString("action"))
    val noActivity = PromiseImpl()
    // Pausing the host removes the current activity, so open fails with E_NO_ACTIVITY even with
    // empty options.
    module.reactApplicationContext.onHostPause()
    module.open(map(), noActivity)
    assertEquals("E_NO_ACTIVITY", noActivity.await().code)
  }
}
