// Kotlin's Intrinsics under the name the tree uses; each member hands on to kotlin-stdlib.
package runtime

object Intrinsics {
  @JvmStatic fun areEqual(first: Any?, second: Any?): Boolean = kotlin.jvm.internal.Intrinsics.areEqual(first, second)

  /** checkNotNullParameter */
  @JvmStatic fun f(value: Any?, name: String) = kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name)

  /** checkNotNullExpressionValue */
  @JvmStatic fun e(value: Any?, expression: String) = kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression)
}
