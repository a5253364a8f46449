// Kotlin's sequence sources under the short name the tree uses, picked by kind. Kind 5 is the lines
// of a text.
package P8

class m_2(private val kind: Int, private val source: Any?) : va.j {
  override fun iterator(): Iterator<Any?> = when (kind) {
    5 -> (source as CharSequence).lineSequence().iterator()
    else -> throw IllegalStateException("unknown sequence kind $kind")
  }
}
