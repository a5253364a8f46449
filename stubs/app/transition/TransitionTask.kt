// Stand-ins for AndroidX Fragment's view-transition bookkeeping.
package app.transition

class TransitionTask(@JvmField val holder: Holder) {
  class Holder(@JvmField val hostRef: Any)
}

interface TransitionHost {
  fun endTransition(task: TransitionTask)
}
