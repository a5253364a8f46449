// Kotlin's CollectionsKt removeAll under the short name the tree uses.
package P8

object t_2 {
  /** removeAll(predicate): whether anything was removed */
  @JvmStatic fun <T> e0(list: MutableList<T>, predicate: Function1<T, Any?>): Boolean =
    list.removeAll { predicate(it) as Boolean }
}
