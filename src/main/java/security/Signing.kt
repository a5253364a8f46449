package security

import android.content.ContextWrapper
import app.alarm.BuildIdentity
import app.screens.util.ScreenUtils

/** The identity of the last signing check, or null before the first one. */
val signatureInfo: BuildIdentity?
  get() = ScreenUtils.signatureInfo

/** Reads the app's signing certificates and checks them against the trusted list. */
fun loadSigningCertificates(context: ContextWrapper): BuildIdentity =
  ScreenUtils.computeScaleMatrix(context)
