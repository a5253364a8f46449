// Kotlin's IntRange and its iterator under the short names the tree uses.
package k9

class a_2(val first: Int, val last: Int) : Iterable<Int> {
  override fun iterator(): b_2 = b_2(first, last)
}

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
