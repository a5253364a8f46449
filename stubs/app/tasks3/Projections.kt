// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package app.tasks3

/** The projection kind the merged code compares with; its receiver is lost. */
fun P(): Any? = null
