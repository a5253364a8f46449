// Stand-in for AndroidX biometric's FingerprintDialogFragment: its context and its view model.
package app.tasks3

import android.content.Context

class FingerprintFragment(@JvmField val context: Context?) {
  @JvmField val indicator = Indicator()

  class Indicator {
    var state = 0
      private set
    var message: CharSequence? = null
      private set

    fun setState(state: Int) {
      this.state = state
    }

    fun setMessage(message: CharSequence) {
      this.message = message
    }
  }
}
