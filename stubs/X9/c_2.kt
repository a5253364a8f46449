// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package X9

class c_2(@JvmField val projection: ka.O_2)
