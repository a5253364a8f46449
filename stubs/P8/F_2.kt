// The group values of a regex match, as Kotlin's MatchResult.groupValues gives them.
package P8

class F_2(private val values: List<String>) : AbstractList<String>() {
  override val size: Int get() = values.size

  override fun get(index: Int): String = values[index]
}
