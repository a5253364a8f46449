// Stand-in for AndroidX Fragment's state applier: a final state applied to a view in its container.
package viewstate

import android.view.View
import android.view.ViewGroup

object HashUtil {
  /**
   * The empty body leaves the view unchanged, unlike AndroidX Fragment's state applier, which
   * removes the view from its container or sets it visible, invisible or gone.
   */
  @JvmStatic fun applyState(finalState: Any, view: View, container: ViewGroup) {}
}
