// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package T9

class d_2(@JvmField val name: String?, @JvmField val parent: Any?, @JvmField val shortName: e_2)
