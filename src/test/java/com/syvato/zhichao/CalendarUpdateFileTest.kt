/*
 * Robolectric tests of three host modules. CalendarIntent links a caller's key to one calendar
 * event and reminder through the provider registered for the calendar authority. AppUpdate queues
 * update downloads with DownloadManager and reports their status. ContentUriFile copies
 * app-private files into a chosen document and opens saved documents in a viewer. Each call
 * settles a PromiseImpl that await() blocks on. Results are read from its value or its error code
 * and message, or from rows queried straight from the provider.
 */
package com.syvato.zhichao

import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.CalendarContract
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import device.CalendarProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalendarUpdateFileTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private lateinit var calendar: CalendarIntentModule

  @Before
  fun setUp() {
    // Backs the calendar authority with CalendarProvider before the module is fetched, so every
    // insert and query in these tests reaches that provider.
    Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
    calendar = hostModule("CalendarIntent")
  }

  /**
   * Runs the call with a fresh promise and blocks until it settles. The value is set on resolve;
   * the code and message are set on reject.
   */
  private fun call(block: (PromiseImpl) -> Unit): PromiseImpl = PromiseImpl().also(block).await()

  /**
   * Read and write are granted together; without them the module answers permission_required.
   */
  private fun grantCalendar() =
    shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR)

  /**
   * Times are passed as doubles, as they arrive from JS. The three nulls fill parameters these
   * tests leave unset, and minutes is the reminder offset, 15 unless a test passes another.
   */
  private fun upsert(key: String, title: String, start: Long, end: Long, allDay: Boolean = false, minutes: Int = 15) =
    call { calendar.upsertEvent(key, title, start.toDouble(), end.toDouble(), allDay, null, null, null, minutes, it) }.value

  /**
   * Returns every row ordered by _id, as strings, one list per row in column order, so numbers
   * compare as their decimal text. generateSequence stops at the first null, which comes when
   * moveToNext returns false.
   */
  private fun rows(uri: Uri, vararg columns: String): List<List<String?>> =
    app.contentResolver.query(uri, columns, null, null, "_id")!!.use { c ->
      generateSequence { if (c.moveToNext()) columns.indices.map { c.getString(it) } else null }.toList()
    }

  @Test
  fun upsertCreatesThenUpdatesTheLinkedEventAndDeleteRemovesIt() {
    grantCalendar()
    // The same key is used twice: the first upsert creates the event and the second edits it, so
    // one row holds the new title.
    assertEquals("created", upsert("k1", "Dentist", 1_000_000, 4_600_000))
    assertEquals("updated", upsert("k1", "Dentist at 9", 1_000_000, 4_600_000))
    assertEquals(listOf(listOf("Dentist at 9", "1000000", "4600000")), rows(CalendarContract.Events.CONTENT_URI, "title", "dtstart", "dtend"))
    // One reminder row with 15 minutes and the alert method; the update did not add a second one.
    assertEquals(listOf(listOf("15", CalendarContract.Reminders.METHOD_ALERT.toString())), rows(CalendarContract.Reminders.CONTENT_URI, "minutes", "method"))

    assertEquals("deleted", call { calendar.deleteEvent("k1", it) }.value)
    // A second delete of the same key finds no linked event and reports not_found instead of
    // failing.
    assertEquals("not_found", call { calendar.deleteEvent("k1", it) }.value)
    assertTrue(rows(CalendarContract.Events.CONTENT_URI, "_id").isEmpty())
  }

  @Test
  fun upsertsOfOneKeyAtOnceMakeOneEvent() {
    grantCalendar()
    // Four upserts for k1 are all started before any is awaited. Exactly one must create, and
    // sorting makes the check independent of which call wins; created sorts before updated.
    val calls = List(4) { PromiseImpl().also { calendar.upsertEvent("k1", "Dentist", 1e6, 4.6e6, false, null, null, null, 15, it) } }
    assertEquals(listOf("created", "updated", "updated", "updated"), calls.map { it.await().value as String }.sorted())
    assertEquals(1, rows(CalendarContract.Events.CONTENT_URI, "_id").size)
  }

  @Test
  fun aLinkedEventDeletedElsewhereIsCreatedAgain() {
    grantCalendar()
    upsert("k1", "Dentist", 1_000_000, 4_600_000)
    // Deletes the event outside the module, so the key still points at a row that is gone.
    app.contentResolver.delete(CalendarContract.Events.CONTENT_URI, null, null)
    // The upsert finds the link stale and creates a new event instead of reporting updated,
    // leaving one row.
    assertEquals("created", upsert("k1", "Dentist", 1_000_000, 4_600_000))
    assertEquals(1, rows(CalendarContract.Events.CONTENT_URI, "_id").size)
  }

  @Test
  fun refusalsWithoutPermissionOrWritableCalendar() {
    // Before permissions are granted, both upsert and delete refuse with permission_required.
    assertEquals("permission_required", upsert("k1", "Dentist", 1_000_000, 4_600_000))
    assertEquals("permission_required", call { calendar.deleteEvent("k1", it) }.value)
    grantCalendar()
    // With every calendar row deleted there is nowhere to write, so upsert reports
    // no_writable_calendar.
    app.contentResolver.delete(CalendarContract.Calendars.CONTENT_URI, null, null)
    assertEquals("no_writable_calendar", upsert("k1", "Dentist", 1_000_000, 4_600_000))
  }

  @Test
  fun allDayEventsSitOnUtcMidnightsAndTheReminderIsClamped() {
    grantCalendar()
    // The default zone is switched so the local day differs from the UTC day. It is restored in
    // finally so later tests see UTC again.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
    try {
      // 2026-03-01 23:30 and 2026-03-02 23:30 in Shanghai.
      val start = 1772379000000L
      // minutes = 20,000 is beyond the range the module keeps and is capped.
      upsert("k1", "Trip", start, start + 86_400_000, allDay = true, minutes = 20_000)
    } finally {
      TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }
    // dtstart is the UTC midnight of the local start day. 1,772,379,000,000 minus 55,800,000 ms
    // (15.5 hours, the UTC time of 23:30 at UTC+8) gives 1,772,323,200,000. dtend is exactly
    // 86,400,000 ms later, allDay is 1 and the zone is UTC.
    assertEquals(listOf(listOf("1772323200000", "1772409600000", "1", "UTC")),
      rows(CalendarContract.Events.CONTENT_URI, "dtstart", "dtend", "allDay", "eventTimezone"))
    // The 20,000-minute request is stored as 10,080 minutes, which is seven days.
    assertEquals(listOf(listOf("10080")), rows(CalendarContract.Reminders.CONTENT_URI, "minutes"))
  }

  @Test
  fun openCalendarAppNeedsACalendarApp() {
    // No activity handles the calendar view intent yet, so the call resolves false instead of
    // throwing.
    assertEquals(false, call { calendar.openCalendarApp(it) }.value)
    val component = ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity")
    shadowOf(app.packageManager).addActivityIfNotPresent(component)
    // The filter accepts ACTION_VIEW on content URIs of the calendar authority in the default
    // category. After it is added, the module's intent resolves.
    shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
      addCategory(Intent.CATEGORY_DEFAULT)
      addDataScheme("content")
      addDataAuthority(CalendarContract.AUTHORITY, null)
    })
    assertEquals(true, call { calendar.openCalendarApp(it) }.value)
    // The started intent views a time URI of the calendar provider.
    assertTrue(shadowOf(app).nextStartedActivity.dataString!!.startsWith("content://com.android.calendar/time/"))
  }

  @Test
  fun updateDownloadsAreHttpsApksOnly() {
    val module = hostModule<AppUpdateModule>("AppUpdate")
    // Resolves with the DownloadManager id as a Double, the way a JS number arrives.
    val id = call { module.startDownload("https://example.invalid/dl/知潮 v2.apk", "知潮 v2.apk", "Update", it) }.value as Double
    val request = shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id.toLong())
    assertEquals("https://example.invalid/dl/知潮 v2.apk", shadowOf(request).uri.toString())
    // Characters the file name may not keep are replaced: 知, 潮 and the space each become a dash,
    // giving ---v2.apk under the Download folder.
    assertTrue(shadowOf(request).destination.toString().endsWith("/Download/---v2.apk"))
    // Sets the shadow's status so the test can check that getDownloadStatus maps STATUS_RUNNING to
    // running.
    shadowOf(request).status = DownloadManager.STATUS_RUNNING
    assertEquals("running", (call { module.getDownloadStatus(id, it) }.value as ReadableMap).getString("status"))

    // Plain http is refused as invalid_update_url. A name that is not an apk, or an apk name 104
    // characters long, is refused as invalid_update_file.
    assertEquals("invalid_update_url", call { module.startDownload("http://example.invalid/a.apk", "a.apk", "A", it) }.code)
    assertEquals("invalid_update_file", call { module.startDownload("https://example.invalid/a.zip", "a.zip", "A", it) }.code)
    assertEquals("invalid_update_file", call { module.startDownload("https://example.invalid/a", "a".repeat(100) + ".apk", "A", it) }.code)

    // After removal the id is unknown to DownloadManager, and the status reads missing.
    assertEquals(true, call { module.removeDownload(id, it) }.value)
    assertEquals("missing", (call { module.getDownloadStatus(id, it) }.value as ReadableMap).getString("status"))
  }

  @Test
  fun privateFilesAreCopiedToTheChosenDocument() {
    val module = hostModule<ContentUriFileModule>("ContentUriFile")
    // A small file under the app's files folder, which is inside private storage.
    val file = File(app.filesDir, "exports/receipt.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4") }
    val chosen = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Areceipt.pdf")
    val written = ByteArrayOutputStream()
    // Bytes the module writes to the chosen content URI land in this stream.
    shadowOf(app.contentResolver).registerOutputStream(chosen, written)

    assertEquals(true, call { module.copyPrivateFileToContentUri(Uri.fromFile(file).toString(), chosen.toString(), it) }.value)
    assertEquals("%PDF-1.4", written.toString())

    // The parent of the app's data folder is outside private storage, so copying from there is
    // refused.
    val outside = File(app.filesDir.parentFile!!.parentFile, "other.txt").apply { writeText("x") }
    val refused = call { module.copyPrivateFileToContentUri(Uri.fromFile(outside).toString(), chosen.toString(), it) }
    assertEquals("CONTENT_URI_COPY_FAILED", refused.code)
    assertEquals("Source file is outside app-private storage", refused.message)
    // A file URI that starts inside the files folder but climbs out with ../.. is refused the same
    // way, so the check applies to the resolved path.
    val sneaky = "file://${app.filesDir}/../../other.txt"
    assertEquals("Source file is outside app-private storage", call { module.copyPrivateFileToContentUri(sneaky, chosen.toString(), it) }.message)
    // A file URI as the destination is refused; only content URIs are written to.
    assertEquals("Destination must be a content URI", call { module.copyPrivateFileToContentUri(Uri.fromFile(file).toString(), "file:///sdcard/x", it) }.message)
  }

  @Test
  fun savedDocumentsOpenInAViewer() {
    val module = hostModule<ContentUriFileModule>("ContentUriFile")
    assertEquals(true, call { module.openSavedDocument("content://docs/receipt.pdf", "application/pdf", it) }.value)
    val opened = shadowOf(app).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, opened.action)
    assertEquals("application/pdf", opened.type)
    // The viewer gets read access to the URI through the grant flag on the intent.
    assertTrue(opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

    // From here on startActivity throws when no activity resolves the intent, and the module
    // reports that as DOCUMENT_VIEWER_MISSING.
    shadowOf(app).checkActivities(true)
    assertEquals("DOCUMENT_VIEWER_MISSING", call { module.openSavedDocument("content://docs/receipt.pdf", "application/pdf", it) }.code)
  }
}
