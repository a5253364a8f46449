// Kotlin's ranges outlines (coerceIn, until) under the name the tree uses.
package numbers

object MathUtils {
  @JvmStatic fun clampLong(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)

  @JvmStatic fun clampFloat(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

  /** until */
  @JvmStatic fun range(start: Int, end: Int): ranges.IndexRange = ranges.IndexRange(start, end - 1)
}
