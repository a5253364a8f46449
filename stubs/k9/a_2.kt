// Kotlin's IntRange and its iterator under the short names the tree uses.
package k9

open class a_2(val first: Int, val last: Int) : Iterable<Int> {
  /** last and step, as fields */
  @JvmField val k = last
  @JvmField val l = 1

  override fun iterator(): b_2 = b_2(first, last)
}

/** IntProgression (its step is 1 here) */
class c_2(first: Int, last: Int, step: Int) : a_2(first, last)

class b_2(first: Int, private val last: Int) : Iterator<Int> {
  /** hasNext, as a field */
  @JvmField var l = first <= last
  private var next = first

  fun nextInt(): Int {
    val value = next
    if (value >= last) l = false else next++
    return value
  }

  override fun hasNext() = l

  override fun next() = nextInt()
}
