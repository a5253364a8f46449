// Kotlin's ArraysKt outlines under the short name the merged code uses.
package Ta

object d_2 {
  /** joinToString of "?" placeholders, one per item */
  @JvmStatic fun Q(items: Array<String>): String = items.joinToString(",") { "?" }

  /** setOf(element) */
  @JvmStatic fun W(element: Any?): Set<Any?> = setOf(element)
}
