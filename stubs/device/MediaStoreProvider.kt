// Stand-in for the device's media provider (authority media), images only: the rows the app reads
// (id, name, relative path, dates) kept in SQLite, each with its file, which the provider opens.
// A new image tells the content observers, as the real provider does.
package device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

class MediaStoreProvider : ContentProvider() {
  private lateinit var helper: SQLiteOpenHelper

  override fun onCreate(): Boolean {
    helper = object : SQLiteOpenHelper(context, null, null, 1) {
      override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
          "CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, relative_path TEXT, " +
            "date_added INTEGER, date_modified INTEGER, _data TEXT)",
        )
      }

      override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
    return true
  }

  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
    val id = uri.lastPathSegment?.toLongOrNull()
    return if (id != null) helper.readableDatabase.query("images", projection, "_id = ?", arrayOf(id.toString()), null, null, null)
    else helper.readableDatabase.query("images", projection, selection, selectionArgs, null, null, sortOrder)
  }

  override fun insert(uri: Uri, values: ContentValues?): Uri {
    val id = helper.writableDatabase.insert("images", null, values)
    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).also {
      context!!.contentResolver.notifyChange(it, null)
    }
  }

  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
    val path = query(uri, arrayOf("_data"), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }
      ?: throw java.io.FileNotFoundException(uri.toString())
    // Opens read-only whatever the mode, unlike the device's provider, which also opens files for
    // writing.
    return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
  }

  /**
   * Every row is image/png here, unlike the device's provider, which gives each item's stored MIME
   * type.
   */
  override fun getType(uri: Uri) = "image/png"

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
}
