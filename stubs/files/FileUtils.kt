// Kotlin's kotlin.io file outlines under the name the tree uses.
package files

import java.io.File

object FileUtils {
  /** The file name's extension, without the dot. */
  @JvmStatic fun extensionOf(file: File): String = file.extension
}
