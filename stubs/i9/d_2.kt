// Kotlin's Random.Default under the short name the tree uses; e() is its java.util.Random.
package i9

import kotlin.random.Random
import kotlin.random.asJavaRandom

object d_2 {
  @JvmField val j = a_2()
}

/** Random under its short name; e() is its java.util.Random. */
class a_2 {
  fun e(): java.util.Random = Random.Default.asJavaRandom()
}
