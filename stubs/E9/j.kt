// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package E9

class j(@JvmField val kind: Int, @JvmField val value: Any?)
