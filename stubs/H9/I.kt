// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package H9

class I
