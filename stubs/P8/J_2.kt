// Kotlin's windowed-iterator block (SlidingWindowKt) under the short name the tree uses; the tree
// builds it for chunked(2) over `source`.
package P8

class J_2(@JvmField val kind: Int, @JvmField val completion: Any?, @JvmField val source: Iterator<*>)
