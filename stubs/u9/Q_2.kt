// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package u9

class Q_2
