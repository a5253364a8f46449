// Kotlin's Random.Default under the short name the tree uses; e() is its java.util.Random.
package i9

import kotlin.random.Random
import kotlin.random.asJavaRandom

object d_2 {
  val j = Default()

  class Default {
    fun e(): java.util.Random = Random.Default.asJavaRandom()
  }
}
