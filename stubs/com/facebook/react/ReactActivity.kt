// Stand-in for React Native's ReactActivity: hands the activity's lifecycle to its delegate.
package com.facebook.react

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

/** ReactActivity is a FragmentActivity (activity.HostActivity here). */
open class ReactActivity : activity.HostActivity() {
  /**
   * Key-up, long-press, window-focus, activity-result and permission-result callbacks never reach
   * the delegate here, while React Native's ReactActivity forwards each of them to it.
   */
  private val delegate: ReactActivityDelegate by lazy { createReactActivityDelegate() }

  open fun getMainComponentName(): String? = null

  open fun createReactActivityDelegate(): ReactActivityDelegate = ReactActivityDelegate(this, getMainComponentName())

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    delegate.onCreate(savedInstanceState)
  }

  override fun onResume() {
    super.onResume()
    delegate.onResume()
  }

  override fun onPause() {
    super.onPause()
    delegate.onPause()
  }

  override fun onDestroy() {
    super.onDestroy()
    delegate.onDestroy()
  }

  override fun onNewIntent(intent: Intent) {
    if (!delegate.onNewIntent(intent)) super.onNewIntent(intent)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    delegate.onConfigurationChanged(newConfig)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
    delegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)

  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    if (!delegate.onBackPressed()) invokeDefaultBack()
  }

  /** The system's own back handling, for when React Native does not take the back press. */
  open fun invokeDefaultBack() {
    @Suppress("DEPRECATION")
    super.onBackPressed()
  }
}
