// Kotlin's Throwable.addSuppressed outline under the name the tree uses.
package errors

object AutoReleaseLoopVisitor {
  @JvmStatic fun logError(error: Throwable, other: Throwable) = error.addSuppressed(other)
}
