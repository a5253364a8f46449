package com.syvato.zhichao

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import app.alarm.BookkeepingShareRunnable
import security.loadSigningCertificates

class BookkeepingShareActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Uses the already loaded signature info when present and loads the certificates otherwise.
    val signatureInfo = security.signatureInfo
      ?: loadSigningCertificates(this)
    if (!signatureInfo.trusted) {
      startActivity(
        Intent(this, AuthenticityBlockedActivity::class.java)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
      )
      finish()
      return
    }

    // A null MIME type becomes "", which fails the image/ check and leads to the toast.
    val uri = if (intent?.action == Intent.ACTION_SEND && intent.type.orEmpty().startsWith("image/")) {
      // API 33 and later use the typed getParcelableExtra; older versions use the untyped form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
      } else {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
      }
    } else {
      null
    }
    if (uri == null) {
      Toast.makeText(this, "没有读取到可识别的图片", Toast.LENGTH_SHORT).show()
      finish()
      return
    }

    // The activity is not finished here. It is passed to the runnable along with the image URI.
    Thread(BookkeepingShareRunnable(this, uri, 0)).start()
  }
}
