// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package P8

open class f_2
