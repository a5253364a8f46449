// Stand-ins for AndroidX lifecycle types under the short names the tree uses.
package androidx.lifecycle

/** ViewModelStoreOwner */
interface Y_2

/** SavedStateHandleSupport */
object N_2 {
  @JvmStatic fun e(owner: Y_2): Any? = null
}

/** LifecycleOwner: g() is its lifecycle, whose a() adds an observer. */
interface u_2 {
  fun g(): ObserverList
}

fun interface ObserverList {
  fun a(observer: Any)
}
