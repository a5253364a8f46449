// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package X9

class d_2(@JvmField val type: ka.Q_2, @JvmField val flags: Int) : ka.Q_2()
