// Kotlin's Intrinsics under the name the tree uses; each member hands on to kotlin-stdlib.
package checks

import kotlin.jvm.internal.Intrinsics

object Checks {
  @JvmStatic fun checkNotNullExpressionValue(value: Any?, expression: String) =
    Intrinsics.checkNotNullExpressionValue(value, expression)

  @JvmStatic fun checkNotNullParameter(value: Any?, name: String) = Intrinsics.checkNotNullParameter(value, name)

  @JvmStatic fun assertNotNull(value: Any?, message: String): Any = requireNotNull(value) { message }

  @JvmStatic fun areEqual(first: Any?, second: Any?): Boolean = Intrinsics.areEqual(first, second)
}
