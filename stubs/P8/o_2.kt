// Kotlin's CollectionsKt under the short name the tree uses; each member hands on to kotlin-stdlib.
package P8

object o_2 {
  /** listOf */
  @JvmStatic fun U(elements: Array<out Any?>): List<Any?> = listOf(*elements)
}
