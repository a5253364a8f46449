// Stand-ins for react-native-screens' sheet types.
package app.animation

import android.content.Context

class SheetView(@JvmField val dispatchTarget: SheetDispatchTarget?)

class SheetDispatchTarget(@JvmField val dispatcher: Any, @JvmField val context: Context, @JvmField val viewTag: Int)

class SheetEvent(val surfaceId: Int, val viewTag: Int, val kind: Int)

enum class SheetState { SHOWING, SHOWN, DISMISSING, DISMISSED }

open class DismissableSheet(@JvmField var state: SheetState, @JvmField val onDismiss: () -> Unit) {
  @JvmField var visible = true

  /**
   * Empty in this stub, so state and visible stay as they are, whereas a real sheet's dismiss
   * closes it.
   */
  open fun dismiss() {}
}

class SavedStateStore(@JvmField val prefs: Any)
