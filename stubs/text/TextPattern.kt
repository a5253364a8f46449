// Kotlin's Regex, MatchResult, MatchGroupCollection and MatchGroup under the names the tree uses.
package text

class TextPattern(pattern: String) {
  val regex = Regex(pattern)
}

class MatchHolder(result: MatchResult) {
  @JvmField val groups = GroupCollection(result.groups)
}

class GroupCollection(private val groups: MatchGroupCollection) {
  fun get(index: Int): CapturedGroup? = groups[index]?.let { CapturedGroup(it.value) }
}

class CapturedGroup(@JvmField val value: String)
