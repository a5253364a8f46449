// Kotlin's thread(name = ..., block) under the name the tree uses (the mask marks the defaults).
package threads

import kotlin.concurrent.thread

object StreamUtils {
  @JvmStatic fun startThread(name: String, block: () -> Any?, mask: Int): Thread = thread(name = name) { block() }
}
