// Stand-in for expo-media-library's cursor helpers: nullable column reads.
package l8

import android.database.Cursor

object c_2 {
  @JvmStatic fun n(cursor: Cursor, index: Int): Int? = if (cursor.isNull(index)) null else cursor.getInt(index)

  @JvmStatic fun o(cursor: Cursor, index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
}
