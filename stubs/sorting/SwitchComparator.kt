// Stand-in for the library comparators the suppliers sort with; kind 1 orders packages by class name.
package sorting

class SwitchComparator(@JvmField val kind: Int) : Comparator<Any?> {
  override fun compare(first: Any?, second: Any?): Int =
    compareValues(first?.javaClass?.name, second?.javaClass?.name)
}
