// Kotlin's EmptyMap under the short name the tree uses.
package P8

object x_2 {
  @JvmField val j: Map<String, Any?> = emptyMap()
}
