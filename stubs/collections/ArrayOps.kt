// Kotlin's ArraysKt outlines under the name the tree uses; each member hands on to kotlin-stdlib.
package collections

object ArrayOps {
  @JvmStatic fun toList(array: Array<out Any?>): List<Any?> = array.toList()

  /** joinToString with no separator, each byte through the transform. */
  @JvmStatic fun joinToString(bytes: ByteArray, transform: Function1<Any?, Any?>): String =
    bytes.joinToString("") { transform(it) as CharSequence }
}
