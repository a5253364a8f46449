// Stand-in for AndroidX's ComponentActivity: its lifecycle's observers.
package base

import android.app.Activity

open class BaseActivity : Activity() {
  @JvmField val lifecycle = Lifecycle()

  class Lifecycle {
    val observers = mutableListOf<Any>()
    // Only stores the observer, while AndroidX's Lifecycle also brings a new observer up to the
    // current state and sends it later events.
    fun addObserver(observer: Any) {
      observers += observer
    }
  }
}
