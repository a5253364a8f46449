/*
 * Tests of the startup signing check. MainActivity, running under Robolectric's default signature,
 * forwards to `AuthenticityBlockedActivity`, and the blocked page shows two texts and a button
 * that opens the site. `loadSigningCertificates` reads whatever SigningInfo is placed on the
 * shadow package info: one fake certificate yields an upper-case hex hash, and none yields a null
 * hash; both are untrusted. `ScreenUtils.normalizeHex` is checked on its own.
 */
package com.syvato.zhichao

import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import app.screens.util.ScreenUtils
import security.loadSigningCertificates
import startup.EntryPointState

@RunWith(RobolectricTestRunner::class)
class StartTest {
  private val app get() = RuntimeEnvironment.getApplication()

  /**
   * Walks the tree depth-first, with the root first.
   */
  private fun views(root: View): List<View> =
    listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

  @Test
  fun untrustedBuildOpensTheBlockedPageAndSkipsReactNative() {
    // `setup` runs the activity from create through resume.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    val started = shadowOf(app).nextStartedActivity
    assertEquals(AuthenticityBlockedActivity::class.java.name, started.component?.className)
    // The flags must equal exactly NEW_TASK plus CLEAR_TOP, with no other flag set.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, started.flags)
    assertTrue(activity.isFinishing)
    // The entry point is never marked as loaded on this path.
    assertFalse(EntryPointState.loaded)
  }

  @Test
  fun blockedPageShowsItsTextsAndItsButtonOpensTheOfficialSite() {
    val activity = Robolectric.buildActivity(AuthenticityBlockedActivity::class.java).setup().get()
    val all = views(activity.window.decorView)
    // Button extends TextView, so buttons are filtered out to leave only the two texts, in layout
    // order.
    val texts = all.filterIsInstance<TextView>().filter { it !is Button }.map { it.text.toString() }
    assertEquals(listOf("当前安装包未通过官方签名校验", "请到 official-site.example 下载正版知潮。"), texts)
    val button = all.filterIsInstance<Button>().single()
    assertEquals("前往官网", button.text.toString())

    button.performClick()

    val opened = shadowOf(app).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, opened.action)
    assertEquals("https://official-site.example", opened.dataString)
    assertTrue(activity.isFinishing)
  }

  @Test
  fun anotherCertificateIsUntrustedAndReportedInUpperCaseHex() {
    val certificate = Signature(byteArrayOf(1, 2, 3, 4, -1, 10))
    // SigningInfo is made through Robolectric because the test has no public way to construct it.
    val signingInfo = Shadow.newInstanceOf(SigningInfo::class.java)
    shadowOf(signingInfo).setSignatures(arrayOf(certificate))
    // Placed on the app's own package info, which is where `loadSigningCertificates` reads it
    // from.
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signingInfo

    val identity = loadSigningCertificates(app)

    // SHA-256 of the certificate bytes, written as two upper-case hex digits per byte with no
    // separator, which gives 64 characters.
    val expected = MessageDigest.getInstance("SHA-256").digest(certificate.toByteArray())
      .joinToString("") { "%02X".format(it) }
    assertEquals(expected, identity.signingCertificateSha256)
    assertFalse(identity.trusted)
    assertEquals(app.packageName, identity.packageName)
    // Loading also stores the same identity in `ScreenUtils.signatureInfo`.
    assertEquals(identity, ScreenUtils.signatureInfo)
  }

  @Test
  fun noCertificateAtAllIsUntrustedWithNoHash() {
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = null

    val identity = loadSigningCertificates(app)

    assertNull(identity.signingCertificateSha256)
    assertFalse(identity.trusted)
  }

  @Test
  fun hexIsNormalisedWithoutColonsOrSpacesInUpperCase() {
    // " ab:cd " is trimmed, its colon is dropped and it is upper-cased, giving "ABCD".
    assertEquals("ABCD", ScreenUtils.normalizeHex(" ab:cd "))
  }
}
