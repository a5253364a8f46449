// Stand-in for the device's calendar provider (authority com.android.calendar): the calendars,
// events and reminders tables with the columns the app reads and writes, kept in SQLite. The
// device comes with one local calendar the user owns.
package device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.CalendarContract

class CalendarProvider : ContentProvider() {
  private lateinit var helper: SQLiteOpenHelper

  override fun onCreate(): Boolean {
    // The helper has no database name, so the tables live in memory and vanish with the provider,
    // unlike the device's provider, which keeps them on disk.
    helper = object : SQLiteOpenHelper(context, null, null, 1) {
      override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
          "CREATE TABLE Calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, account_name TEXT, " +
            "account_type TEXT, isPrimary INTEGER, visible INTEGER, calendar_access_level INTEGER)",
        )
        db.execSQL(
          "CREATE TABLE Events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, dtstart INTEGER, " +
            "dtend INTEGER, duration TEXT, allDay INTEGER, eventTimezone TEXT, availability INTEGER, " +
            "accessLevel INTEGER, eventLocation TEXT, description TEXT, rrule TEXT)",
        )
        db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)")
        db.insert("Calendars", null, ContentValues().apply {
          put("calendar_displayName", "本机日历")
          put("account_name", "local")
          put("account_type", CalendarContract.ACCOUNT_TYPE_LOCAL)
          put("isPrimary", 1)
          put("visible", 1)
          put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER)
        })
      }

      override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
    return true
  }

  private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
    addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS)
    addURI(CalendarContract.AUTHORITY, "calendars/#", CALENDARS + ROW)
    addURI(CalendarContract.AUTHORITY, "events", EVENTS)
    addURI(CalendarContract.AUTHORITY, "events/#", EVENTS + ROW)
    addURI(CalendarContract.AUTHORITY, "reminders", REMINDERS)
    addURI(CalendarContract.AUTHORITY, "reminders/#", REMINDERS + ROW)
  }

  /** The table a URI names and, for a row URI, the selection narrowed to that row. */
  private fun target(uri: Uri, selection: String?, args: Array<out String>?): Triple<String, String?, Array<String>?> {
    val code = matcher.match(uri)
    require(code != UriMatcher.NO_MATCH) { "Unknown URI $uri" }
    val table = TABLES[code % ROW]!!
    if (code < ROW) return Triple(table, selection, args?.map { it }?.toTypedArray())
    val rowSelection = if (selection.isNullOrEmpty()) "_id=?" else "_id=? AND ($selection)"
    return Triple(table, rowSelection, arrayOf(ContentUris.parseId(uri).toString()) + args.orEmpty())
  }

  override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
    val (table, where, args) = target(uri, selection, selectionArgs)
    return helper.readableDatabase.query(table, projection, where, args, null, null, sortOrder)
  }

  /**
   * Takes any values as given, unlike the device's provider, which rejects an event without a
   * calendar id, start time or time zone.
   */
  override fun insert(uri: Uri, values: ContentValues?): Uri? {
    val (table, _, _) = target(uri, null, null)
    val id = helper.writableDatabase.insert(table, null, values)
    return if (id < 0) null else ContentUris.withAppendedId(uri, id)
  }

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
    val (table, where, args) = target(uri, selection, selectionArgs)
    return helper.writableDatabase.update(table, values, where, args)
  }

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
    val (table, where, args) = target(uri, selection, selectionArgs)
    val db = helper.writableDatabase
    if (table == "Events") {
      // An event's reminders go with it.
      db.query(table, arrayOf("_id"), where, args, null, null, null).use { rows ->
        while (rows.moveToNext()) db.delete("Reminders", "event_id=?", arrayOf(rows.getLong(0).toString()))
      }
    }
    return db.delete(table, where, args)
  }

  /**
   * Gives null, unlike the device's provider, which answers with its calendar MIME types.
   */
  override fun getType(uri: Uri): String? = null

  companion object {
    private const val ROW = 10
    private const val CALENDARS = 1
    private const val EVENTS = 2
    private const val REMINDERS = 3
    private val TABLES = mapOf(CALENDARS to "Calendars", EVENTS to "Events", REMINDERS to "Reminders")
  }
}
