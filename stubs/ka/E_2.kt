// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package ka

class E_2(@JvmField val type: Any?) : O_2()
