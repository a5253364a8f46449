// Kotlin's SequencesKt under the short name the tree uses; each member hands on to kotlin-stdlib.
package va

object l_2 {
  /** filter */
  @JvmStatic fun Y(sequence: j, predicate: Function1<Any?, Any?>): j =
    wrap(sequence.filter { predicate(it) as Boolean })

  /** toList */
  @JvmStatic fun h0(sequence: j): List<Any?> = sequence.toList()

  @JvmStatic fun wrap(sequence: Sequence<Any?>): j = object : j {
    override fun iterator() = sequence.iterator()
  }
}
