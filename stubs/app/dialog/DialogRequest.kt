// Stand-in for React Native's dialog request holder.
package app.dialog

import android.os.Bundle
import com.facebook.react.bridge.Callback

open class DialogRequest {
  open fun show(arguments: Bundle, callback: Callback) {}
}
