// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package X9

class a_2(@JvmField val projection: ka.O_2, @JvmField val constructor: Any?, @JvmField val flag: Boolean, @JvmField val attributes: Any?)
