// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package ka

open class O_2 {
  open fun a(): Any? = Z_2.INVARIANT
  open fun b(): Any? = null
  open fun c(): Boolean = false
}
