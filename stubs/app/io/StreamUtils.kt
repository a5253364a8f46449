// Kotlin's InputStream.copyTo under the name the tree uses.
package app.io

import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
  @JvmStatic fun copy(input: InputStream, output: OutputStream, bufferSize: Int): Long = input.copyTo(output, bufferSize)
}
