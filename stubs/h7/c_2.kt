// Stand-in for expo-file-system's file path wrapper over a file: URI.
package h7

import android.net.Uri
import java.nio.file.Path
import java.nio.file.Paths

class c_2(val uri: Uri) {
  fun toPath(): Path = Paths.get(uri.path!!)
}
