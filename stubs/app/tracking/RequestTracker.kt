// Stand-ins for a library's request counter and the keys it tracks.
package app.tracking

import java.util.concurrent.atomic.AtomicInteger

class RequestTracker {
  @JvmField val counter = AtomicInteger()
  val tracked = HashMap<RequestKey, Int>()

  fun track(key: RequestKey, index: Int) {
    tracked[key] = index
  }
}

data class RequestKey(val name: String)
