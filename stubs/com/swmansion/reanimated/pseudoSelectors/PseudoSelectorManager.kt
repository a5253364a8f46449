// Stand-in for react-native-reanimated's pseudo-selector manager: the static entry points the
// tree's merged tasks call (no job here styles views through it).
package com.swmansion.reanimated.pseudoSelectors

import android.view.View
import com.swmansion.reanimated.nativeProxy.PseudoSelectorCallback
import selectorstyles.SelectorStyle

class PseudoSelectorManager {
  companion object {
    @JvmStatic fun a(manager: PseudoSelectorManager, view: View, callback: PseudoSelectorCallback) {}
    @JvmStatic fun i(view: View, style: SelectorStyle) {}
    @JvmStatic fun c(view: View, style: SelectorStyle) {}
  }
}
