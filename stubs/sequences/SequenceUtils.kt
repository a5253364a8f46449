// Kotlin's SequencesKt outlines under the name the tree uses; each member hands on to kotlin-stdlib.
package sequences

object SequenceUtils {
  @JvmStatic fun <T> toList(sequence: Sequence<T>): List<T> = sequence.toList()

  @JvmStatic fun <T> take(sequence: Sequence<T>, n: Int): Sequence<T> = sequence.take(n)

  @JvmStatic fun <T> filter(sequence: Sequence<T>, predicate: Function1<Any?, Any?>): Sequence<T> =
    sequence.filter { predicate(it) as Boolean }

  @JvmStatic fun <T> map(sequence: Sequence<T>, transform: Function1<Any?, Any?>): Sequence<Any?> = sequence.map { transform(it) }
}
