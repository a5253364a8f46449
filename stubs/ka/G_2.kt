// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package ka

object G_2 {
  @JvmField val l: Any? = null
}
