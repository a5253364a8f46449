// Stand-in for the device's shared storage documents provider (the documents a user picks in the
// system's file picker): a document `primary:PATH` is the file PATH under target/start/documents,
// opened for reading or writing.
package device

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileNotFoundException

class DocumentStorageProvider : ContentProvider() {
  override fun onCreate(): Boolean = true

  private fun fileOf(uri: Uri): File {
    val path = DocumentsContract.getDocumentId(uri).removePrefix("primary:")
    val file = File(ROOT, path).canonicalFile
    if (!file.path.startsWith(ROOT.canonicalPath + File.separator)) throw FileNotFoundException("no document $uri")
    return file
  }

  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
    val file = fileOf(uri)
    if ('w' in mode) file.parentFile?.mkdirs()
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
  }

  override fun getType(uri: Uri): String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileOf(uri).extension)

  /**
   * Gives null, unlike the device's documents provider, which answers document and child queries
   * with their metadata columns.
   */
  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

  override fun insert(uri: Uri, values: ContentValues?): Uri? = null

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

  companion object {
    const val AUTHORITY = "com.android.externalstorage.documents"
    val ROOT = File("target/start/documents")
  }
}
