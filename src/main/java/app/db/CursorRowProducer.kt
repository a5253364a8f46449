package app.db

import android.database.Cursor
import va.k_2

// Hands the same cursor to the receiver once for each row, already moved onto that row.
suspend fun k_2<Cursor>.emitRows(cursor: Cursor) {
    // Advances from the cursor's current position, so rows already passed are skipped.
    while (cursor.moveToNext()) {
        f(cursor)
    }
}
