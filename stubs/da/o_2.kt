// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package da

interface o_2 {
  fun b(): Any?
}
