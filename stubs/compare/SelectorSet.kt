// Kotlin's compareBy(vararg selectors) under the name the tree uses (the int is R8's merged-class id).
package compare

@Suppress("UNCHECKED_CAST")
class SelectorSet(@Suppress("UNUSED_PARAMETER") id: Int, private val selectors: Array<Function1<Any?, Any?>>) : Comparator<Any?> {
  override fun compare(a: Any?, b: Any?): Int {
    for (selector in selectors) {
      val diff = compareValues(selector(a) as Comparable<Any>?, selector(b) as Comparable<Any>?)
      if (diff != 0) return diff
    }
    return 0
  }
}
