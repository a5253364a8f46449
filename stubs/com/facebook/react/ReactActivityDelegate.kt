// Stand-in for React Native's ReactActivityDelegate. The renderer is not part of this build: the
// delegate starts the application's React host, makes the activity current while it is resumed
// and shows an empty root view in place of the React surface.
package com.facebook.react

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import com.facebook.react.ReactHost
import react.ReactAppHost

open class ReactActivityDelegate(val activity: Activity?, val mainComponentName: String?) {
  private val reactHost: ReactHost?
    get() = (activity?.application as? ReactAppHost)?.reactHost

  open fun isFabricEnabled(): Boolean = false

  open fun onCreate(savedInstanceState: Bundle?) {
    val activity = activity ?: return
    reactHost?.start()
    activity.setContentView(FrameLayout(activity))
  }

  open fun onResume() {
    reactHost?.onHostResume(activity)
  }

  open fun onPause() {
    reactHost?.onHostPause(activity)
  }

  /**
   * Does nothing, unlike React Native's delegate, which tells its host that the activity is
   * destroyed.
   */
  open fun onDestroy() {}

  open fun onConfigurationChanged(newConfig: Configuration) {}

  open fun onWindowFocusChanged(hasFocus: Boolean) {}

  open fun onUserLeaveHint() {}

  open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

  open fun onNewIntent(intent: Intent?): Boolean = false

  /**
   * The listener is ignored here, while React Native keeps it and calls it with the permission
   * result.
   */
  open fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: M2.m_2?) {
    activity?.requestPermissions(permissions, requestCode)
  }

  open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

  open fun onBackPressed(): Boolean = false

  open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

  open fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false

  open fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean = false
}
