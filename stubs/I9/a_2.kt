// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package I9

class a_2(@JvmField val usage: ka.U_2, @JvmField val second: Boolean, @JvmField val first: Boolean, @JvmField val elements: Any?, @JvmField val mask: Int)
