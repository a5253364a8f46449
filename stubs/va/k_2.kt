// Kotlin's sequence-builder iterator under the short name the tree uses: it yields what its block
// `m` (a P8.J_2) produces, its source in chunks of two.
package va

class k_2<T> : Iterator<List<Any?>> {
  /** yield; no job here builds a sequence this way */
  suspend fun f(value: T) {}

  @JvmField var m: Any? = null

  private val chunks by lazy { (m as P8.J_2).source.asSequence().chunked(2).iterator() }

  override fun hasNext() = chunks.hasNext()

  override fun next() = chunks.next()
}
