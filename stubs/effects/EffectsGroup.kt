// Stand-ins for AndroidX Fragment's special-effects operations.
package effects

import android.view.View

class EffectsGroup(@JvmField val operations: List<OperationHolder>)

class OperationHolder(@JvmField val operation: Any)

class Operation(@JvmField val fragment: Fragment, @JvmField val finalState: Any) {
  class Fragment(@JvmField val view: View?)
}
