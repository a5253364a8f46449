// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package ka

open class Q_2
