// Kotlin's CoroutineContext under the short names the tree's merged fold functions use: h_2 the
// context (u minusKey, E get, k plus), f_2 an element, g_2 a key, i the empty context, d_2/e_2 the
// continuation interceptor's key and type, b_2 two contexts joined.
package T8

/**
 * k only wraps both contexts in a b_2 that searches the added one first, unlike Kotlin's
 * CoroutineContext.plus, which drops earlier elements sharing a key and keeps the continuation
 * interceptor last.
 */
interface h_2 {
  fun u(key: g_2): h_2
  fun E(key: g_2): f_2?
  fun k(context: h_2): h_2 = if (context === i.j) this else b_2(context, this)
}

interface g_2

interface f_2 : h_2 {
  val key: g_2
  override fun u(key: g_2): h_2 = if (this.key == key) i.j else this
  override fun E(key: g_2): f_2? = if (this.key == key) this else null
}

class i private constructor() : h_2 {
  override fun u(key: g_2): h_2 = this
  override fun E(key: g_2): f_2? = null
  override fun k(context: h_2): h_2 = context

  companion object {
    @JvmField val j = i()
  }
}

interface e_2 : f_2

class d_2 private constructor() : g_2 {
  companion object {
    @JvmField val j = d_2()
  }
}

class b_2(private val element: h_2, private val rest: h_2) : h_2 {
  /**
   * Builds a new b_2 even when no element has the key, where Kotlin's CombinedContext.minusKey
   * returns the same context.
   */
  override fun u(key: g_2): h_2 {
    val left = rest.u(key)
    val right = element.u(key)
    return if (right === i.j) left else if (left === i.j) right else b_2(right, left)
  }
  override fun E(key: g_2): f_2? = element.E(key) ?: rest.E(key)
}
