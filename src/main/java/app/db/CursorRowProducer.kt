package app.db

import android.database.Cursor

// Hands the same cursor to the receiver once for each row, already moved onto that row.
suspend fun SequenceScope<Cursor>.emitRows(cursor: Cursor) {
    // Advances from the cursor's current position, so rows already passed are skipped.
    while (cursor.moveToNext()) {
        yield(cursor)
    }
}
