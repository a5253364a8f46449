package com.syvato.zhichao

import android.content.Intent
import android.os.Build
import android.os.Bundle

import app.alarm.HomeReactDelegate
import app.alarm.MainReactDelegate
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import security.loadSigningCertificates
import security.signatureInfo

class MainActivity : ReactActivity() {
  override fun getMainComponentName(): String = "main"

  // React Native starts only for a trusted signature; otherwise the delegate does nothing and
  // onCreate below opens the blocked page.
  override fun createReactActivityDelegate(): ReactActivityDelegate =
    if ((signatureInfo ?: loadSigningCertificates(this)).trusted) {
      MainReactDelegate(this, true)
    } else {
      HomeReactDelegate(this, getMainComponentName())
    }

  override fun invokeDefaultBack() {
    // On Android 11 and below, send the task to the back; use the default handling if that fails.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        super.invokeDefaultBack()
      }
    } else {
      super.invokeDefaultBack()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(R.style.AppTheme)
    // Passing null instead of savedInstanceState means the activity never restores from a saved
    // bundle.
    super.onCreate(null)
    // This uses the cached signatureInfo when present and loads the certificates otherwise; an
    // untrusted signature opens AuthenticityBlockedActivity in a new task and finishes this
    // activity.
    if (!(signatureInfo ?: loadSigningCertificates(this)).trusted) {
      startActivity(
        Intent(this, AuthenticityBlockedActivity::class.java)
          .addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
              Intent.FLAG_ACTIVITY_NEW_TASK,
          ),
      )
      finish()
    }
  }

  override fun onNewIntent(intent: Intent) {
    // Replace the stored intent so later getIntent() calls read the fresh one.
    setIntent(intent)
    super.onNewIntent(intent)
  }
}
