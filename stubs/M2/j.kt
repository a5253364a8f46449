// A library value the tree's merged comparator (DispatchFunction kind 3) orders by `b`.
package M2

class j(@JvmField val b: Int)
