// Kotlin's Intrinsics under the name the tree uses; each member hands on to kotlin-stdlib.
package runtime

import kotlin.jvm.internal.Intrinsics

object NullChecks {
  @JvmStatic fun checkParameter(value: Any?, name: String) = Intrinsics.checkNotNullParameter(value, name)

  @JvmStatic fun areEqual(first: Any?, second: Any?): Boolean = Intrinsics.areEqual(first, second)
}
