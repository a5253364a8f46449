// Stand-in for expo-file-system's path check: the local file a path or file: URI names, or null.
package expo.clipboard.util

import android.content.Context
import android.net.Uri
import java.io.File

fun String.getPathPermissionException(context: Context): File? {
  val uri = Uri.parse(this)
  return when (uri.scheme) {
    null -> File(this)
    "file" -> uri.path?.let { File(it) }
    else -> null
  }
}
