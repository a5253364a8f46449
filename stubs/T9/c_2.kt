// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package T9

class c_2(@JvmField val name: d_2) {
  object c {
    @JvmField val a: Any? = null
  }
}
