// Kotlin's closeFinally outline for AutoCloseable under the name the tree uses.
package io

object CloseableUtil {
  @JvmStatic fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
    if (closeable == null) return
    if (cause == null) {
      closeable.close()
    } else {
      try {
        closeable.close()
      } catch (e: Throwable) {
        cause.addSuppressed(e)
      }
    }
  }
}
