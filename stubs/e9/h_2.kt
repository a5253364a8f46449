// Kotlin's Intrinsics under the short name the tree uses; each member hands on to kotlin-stdlib.
package e9

import kotlin.jvm.internal.Intrinsics

object h_2 {
  /** areEqual */
  @JvmStatic fun b(first: Any?, second: Any?): Boolean = Intrinsics.areEqual(first, second)

  /** checkNotNull */
  @JvmStatic fun c(value: Any?) = Intrinsics.checkNotNull(value)

  /** checkNotNullExpressionValue */
  @JvmStatic fun e(value: Any?, expression: String) = Intrinsics.checkNotNullExpressionValue(value, expression)

  /** checkNotNullParameter */
  @JvmStatic fun f(value: Any?, name: String) = Intrinsics.checkNotNullParameter(value, name)
}
