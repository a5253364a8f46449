// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package ka

class x_2(@JvmField val kind: Any?, @JvmField val value: Any?)
