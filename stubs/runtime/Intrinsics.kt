// Kotlin's Intrinsics under the name the tree uses; each member hands on to kotlin-stdlib.
package runtime

object Intrinsics {
  @JvmStatic fun areEqual(first: Any?, second: Any?): Boolean = kotlin.jvm.internal.Intrinsics.areEqual(first, second)
}
