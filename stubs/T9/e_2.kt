// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package T9

class e_2(private val name: String?) {
  fun b(): String? = name
}
