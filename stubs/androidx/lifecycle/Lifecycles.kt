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

/** ProcessLifecycleOwner's counters and registry, as the merged pause/stop task reads them. */
class ProcessLifecycleOwner {
  @JvmField var resumedCounter = 0
  @JvmField var startedCounter = 0
  @JvmField var pauseSent = false
  @JvmField var stopSent = false
  @JvmField val registry = LifecycleRegistry()
}

class LifecycleRegistry {
  /**
   * Empty here, while AndroidX's registry moves its state and notifies its observers.
   */
  fun handleLifecycleEvent(event: Lifecycle.Event) {}
}

object Lifecycle {
  enum class Event { ON_PAUSE, ON_STOP }
}

fun interface ObserverList {
  fun a(observer: Any)
}
