// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package ja

object k_2 {
  @JvmField val e: Any? = null
}
