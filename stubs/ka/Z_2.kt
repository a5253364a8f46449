// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package ka

enum class Z_2 { INVARIANT, IN, OUT }
