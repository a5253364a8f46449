// kotlin-reflect internals the merged MediaHelpers names (type projections, class ids); no job runs them.
package ka

class s_2(@JvmField val b: List<u9.Q_2?>, arguments: Array<O_2>, @JvmField val nullable: Boolean) : Q_2() {
  @JvmField val c: List<O_2> = arguments.toList()
}
