// Kotlin's File.extension under the name the tree uses.
package fileutil

import java.io.File

object FileUtils {
  @JvmStatic fun getExtension(file: File): String = file.extension
}
