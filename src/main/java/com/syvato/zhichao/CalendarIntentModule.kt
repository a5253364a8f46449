/*
 * Bridges React Native to the device calendar: it opens the calendar app, and it creates, updates
 * or deletes events through the CalendarContract provider. A private SharedPreferences file maps
 * each caller's source key to the event id it created, so a repeated upsert edits the same event.
 * upsertEvent takes these steps in order: check permissions, pick a writable calendar, build the
 * values, update the linked event or insert a new one with a reminder, and save the link. A new
 * event is deleted again if its reminder or its link can't be saved. upsertEvent and
 * runDeleteEvent lock the module instance, so their reads and writes of the link file take turns.
 * Expected outcomes resolve as status strings, and only unexpected errors reject.
 */
package com.syvato.zhichao

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.CalendarContract
import D.PermissionChecker
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.util.Calendar
import java.util.TimeZone

class CalendarIntentModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    // Maps a caller-supplied source key to the id of the calendar event created for it.
    private val eventLinks by lazy {
        // The preferences file is opened on first use, which is normally on a worker thread.
        // Kotlin's default lazy is synchronized, so concurrent first uses get the same instance.
        getEventLinksPrefs(this)
    }

    override fun getName(): String = "CalendarIntent"

    @ReactMethod
    fun openCalendarApp(promise: Promise) {
        try {
            // Builds the provider's "time/<millis>" URI with the current time, which asks a
            // calendar app to open at now.
            val uri = CalendarContract.CONTENT_URI
                .buildUpon()
                .appendPath("time")
                .let { builder -> ContentUris.appendId(builder, System.currentTimeMillis()) }
                .build()
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // When no app can handle the intent, the promise resolves false instead of letting
            // startActivity throw.
            if (intent.resolveActivity(reactContext.packageManager) == null) {
                promise.resolve(false)
                return
            }
            reactContext.startActivity(intent)
            promise.resolve(true)
        } catch (error: Exception) {
            promise.reject("CALENDAR_OPEN_FAILED", error.message, error)
        }
    }

    @ReactMethod
    fun upsertEvent(
        sourceKey: String,
        title: String,
        startAt: Double,
        endAt: Double,
        allDay: Boolean,
        location: String?,
        description: String?,
        rrule: String?,
        defaultReminderMinutes: Int,
        promise: Promise
    ) {
        // Provider queries and commit() block, so the work runs on a new thread instead of the
        // bridge thread. Calls take turns on the module, so a second call reads the link the first
        // one saved.
        Thread(
            Runnable {
            // runDeleteEvent takes the same lock, so a delete can't remove a link while an upsert
            // is between reading and saving it.
            synchronized(this) {
            try {
                // A missing permission is an expected state for the JS side, so it resolves a
                // status string instead of rejecting.
                if (!hasCalendarPermission()) {
                    promise.resolve("permission_required")
                    return@Runnable
                }
                val calendarId = writableCalendarId()
                if (calendarId == null) {
                    promise.resolve("no_writable_calendar")
                    return@Runnable
                }
                // The JS numbers arrive as Doubles, and toLong drops any fractional milliseconds.
                val values = eventValues(
                    calendarId = calendarId,
                    title = title,
                    startAt = startAt.toLong(),
                    endAt = endAt.toLong(),
                    allDay = allDay,
                    location = location,
                    description = description,
                    rrule = rrule
                )
                // -1 marks a missing key, and the > 0 check also treats a stored 0 or negative id
                // as no link.
                val existingEventId = eventLinks.getLong(sourceKey, -1L)
                if (existingEventId > 0) {
                    val existingUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, existingEventId)
                    // Update returns the number of rows changed. Zero means no event has the
                    // stored id any more, so the stale link is dropped and a new event is
                    // inserted. The update path leaves existing reminders untouched.
                    if (reactContext.contentResolver.update(existingUri, values, null, null) > 0) {
                        promise.resolve("updated")
                        return@Runnable
                    }
                    eventLinks.edit().remove(sourceKey).commit()
                }

                // The inserted row's URI ends in its numeric id. A null URI or a non-numeric last
                // segment yields null.
                val eventId = reactContext.contentResolver
                    .insert(CalendarContract.Events.CONTENT_URI, values)
                    ?.lastPathSegment
                    ?.toLongOrNull()
                if (eventId == null) {
                    promise.resolve("no_writable_calendar")
                    return@Runnable
                }
                // Rolls back the insert so no event is left without its reminder.
                if (!insertDefaultReminder(eventId, defaultReminderMinutes)) {
                    reactContext.contentResolver.delete(
                        ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                        null,
                        null
                    )
                    promise.reject("CALENDAR_REMINDER_FAILED", "Could not create the calendar event reminder")
                    return@Runnable
                }
                // Without a saved link, a later upsert for the same key would insert a second
                // event and orphan this one, so the event is deleted instead.
                if (!eventLinks.edit().putLong(sourceKey, eventId).commit()) {
                    reactContext.contentResolver.delete(
                        ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                        null,
                        null
                    )
                    promise.reject("CALENDAR_LINK_FAILED", "Could not persist the calendar event link")
                    return@Runnable
                }
                promise.resolve("created")
            } catch (_: SecurityException) {
                promise.resolve("permission_required")
            } catch (error: Exception) {
                promise.reject("CALENDAR_WRITE_FAILED", error.message, error)
            }
            }
            }
        ).start()
    }

    @ReactMethod
    fun deleteEvent(sourceKey: String, promise: Promise) {
        // The delete is handed to a new thread rather than run on the bridge thread.
        Thread(app.dispatch.ActionRunnable(this, promise, sourceKey, 11)).start()
    }

    /**
     * True only when both the read and the write calendar permission compare equal to
     * PERMISSION_GRANTED.
     */
    private fun hasCalendarPermission(): Boolean =
        PermissionChecker.checkPermission(
            reactContext,
            android.Manifest.permission.READ_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED &&
            PermissionChecker.checkPermission(
                reactContext,
                android.Manifest.permission.WRITE_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns the _ID (column 0) of the first calendar where events can be written. Sorting puts
     * primary calendars first, then visible ones, then the lowest id. For example, a visible
     * non-primary id 3 and a primary id 7 yield 7. Returns null when the cursor is null or empty.
     */
    private fun writableCalendarId(): Long? {
        val projection = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.IS_PRIMARY,
            CalendarContract.Calendars.VISIBLE,
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL
        )
        val selection =
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL}>=?"
        // Contributor is the lowest access level that allows writing events. It is passed as a
        // string because selection arguments are strings.
        val selectionArgs = arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString())

        reactContext.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            "${CalendarContract.Calendars.IS_PRIMARY} DESC, ${CalendarContract.Calendars.VISIBLE} DESC, ${CalendarContract.Calendars._ID} ASC"
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        }
        return null
    }

    private fun eventValues(
        calendarId: Long,
        title: String,
        startAt: Long,
        endAt: Long,
        allDay: Boolean,
        location: String?,
        description: String?,
        rrule: String?
    ): ContentValues {
        // All-day bounds become UTC midnight of their local date, as normalizedAllDayBoundary
        // describes.
        val normalizedStart = if (allDay) normalizedAllDayBoundary(startAt) else startAt
        val normalizedEnd = if (allDay) normalizedAllDayBoundary(endAt) else endAt
        // Durations shorter than one minute, including zero and negative ones, become 60_000. For
        // example, a 30_000 ms span is stored as one minute.
        val durationMillis = (normalizedEnd - normalizedStart).takeIf { it >= 60_000L } ?: 60_000L
        // Integer division drops leftover milliseconds, so 90_500 ms becomes 90 seconds.
        val durationSeconds = durationMillis / 1_000L
        return ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            // Title, location and description are cut to 200, 500 and 2_000 characters.
            put(CalendarContract.Events.TITLE, title.take(200))
            put(CalendarContract.Events.DTSTART, normalizedStart)
            put(CalendarContract.Events.ALL_DAY, if (allDay) 1 else 0)
            // The provider requires UTC as the time zone of all-day events. Timed events use the
            // device's zone.
            put(
                CalendarContract.Events.EVENT_TIMEZONE,
                if (allDay) "UTC" else TimeZone.getDefault().id
            )
            put(
                CalendarContract.Events.AVAILABILITY,
                CalendarContract.Events.AVAILABILITY_BUSY
            )
            put(
                CalendarContract.Events.ACCESS_LEVEL,
                CalendarContract.Events.ACCESS_PRIVATE
            )
            // Blank values are written as null, so an update clears an old location instead of
            // keeping it. The same holds for the description.
            if (location.isNullOrBlank()) {
                putNull(CalendarContract.Events.EVENT_LOCATION)
            } else {
                put(CalendarContract.Events.EVENT_LOCATION, location.take(500))
            }
            if (description.isNullOrBlank()) {
                putNull(CalendarContract.Events.DESCRIPTION)
            } else {
                put(CalendarContract.Events.DESCRIPTION, description.take(2_000))
            }
            // Recurring events need a duration instead of an end time.
            if (rrule.isNullOrBlank()) {
                // Explicit nulls clear any RRULE and DURATION left from a time when the event was
                // recurring.
                putNull(CalendarContract.Events.RRULE)
                putNull(CalendarContract.Events.DURATION)
                put(CalendarContract.Events.DTEND, normalizedEnd)
            } else {
                put(CalendarContract.Events.RRULE, rrule)
                // The duration is an RFC 5545 value in seconds. For example, 5_400_000 ms becomes
                // "P5400S".
                put(CalendarContract.Events.DURATION, "P${durationSeconds}S")
                putNull(CalendarContract.Events.DTEND)
            }
        }
    }

    /**
     * Adds one alert reminder and returns whether the provider returned a row URI.
     */
    private fun insertDefaultReminder(eventId: Long, minutes: Int): Boolean {
        val values = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            // Minutes are clamped to 0..10_080, which is one week. For example, -5 becomes 0 and
            // 20_000 becomes 10_080.
            put(CalendarContract.Reminders.MINUTES, minutes.coerceIn(0, 10_080))
            put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT
            )
        }
        return reactContext.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values) != null
    }

    // All-day events are stored at UTC midnight of the local calendar date.
    private fun normalizedAllDayBoundary(timestamp: Long): Long {
        // Reads the year, month and day in the device time zone.
        val localDate = Calendar.getInstance().apply {
            timeInMillis = timestamp
        }
        // clear() zeroes the milliseconds and the other fields, so the result is exactly
        // 00:00:00.000 UTC. In UTC+8, 01:00 local is 17:00 UTC on the previous day, but the local
        // date is kept, so the event stays on the local day.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            set(
                localDate.get(Calendar.YEAR),
                localDate.get(Calendar.MONTH),
                localDate.get(Calendar.DATE),
                0,
                0,
                0
            )
        }.timeInMillis
    }

    companion object {
        /**
         * Renaming this file would lose every existing link, and later upserts would create
         * duplicates.
         */
        const val EVENT_LINKS_PREFS = "zhichao_calendar_event_links_v1"

        /** Deletes the event linked to the source key and drops the link. */
        @JvmStatic
        fun runDeleteEvent(module: CalendarIntentModule, promise: Promise, sourceKey: String): Unit = synchronized(module) {
            // The whole body runs under the module lock that upsertEvent also takes.
            try {
                if (!module.hasCalendarPermission()) {
                    promise.resolve("permission_required")
                    return
                }
                val eventId = module.eventLinks.getLong(sourceKey, -1L)
                // With no stored link, the call resolves not_found without touching the provider.
                if (eventId <= 0) {
                    promise.resolve("not_found")
                    return
                }

                val eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
                val deleted = module.reactContext.contentResolver.delete(eventUri, null, null)
                // The link is removed even when nothing was deleted, so a link to an event that is
                // already gone is cleared too.
                module.eventLinks.edit().remove(sourceKey).commit()
                promise.resolve(if (deleted > 0) "deleted" else "not_found")
            } catch (_: SecurityException) {
                promise.resolve("permission_required")
            } catch (error: Exception) {
                promise.reject("CALENDAR_DELETE_FAILED", error.message, error)
            }
        }

        /**
         * MODE_PRIVATE keeps the link file readable only by this app.
         */
        @JvmStatic
        fun getEventLinksPrefs(module: CalendarIntentModule) =
            module.reactContext.getSharedPreferences(EVENT_LINKS_PREFS, Context.MODE_PRIVATE)
    }
}
