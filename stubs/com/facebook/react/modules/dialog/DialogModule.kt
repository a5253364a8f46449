// Stand-in for React Native's DialogModule: `a` shows an alert for a request (no job here shows one).
package com.facebook.react.modules.dialog

import android.os.Bundle
import app.dialog.DialogRequest
import com.facebook.react.bridge.Callback

class DialogModule {
  companion object {
    @JvmStatic fun a(request: DialogRequest, arguments: Bundle, callback: Callback) {
      request.show(arguments, callback)
    }
  }
}
