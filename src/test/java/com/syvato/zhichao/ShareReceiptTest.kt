/*
 * Robolectric tests of `BookkeepingShareRunnable`. Each test builds a `BookkeepingShareActivity`
 * from an image/jpeg ACTION_SEND intent, runs the runnable on the test thread with a file Uri,
 * then idles the main looper so posted work runs. The tests check the copy in
 * `cache/bookkeeping-shares`, the MainActivity link or the toast, and that the activity is
 * finishing.
 */
package com.syvato.zhichao

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.alarm.BookkeepingShareRunnable
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareReceiptTest {
  // The activity is behind the signing check, so it opens the blocked page; the copy runs behind it.
  private val activity by lazy {
    // The activity is only created, never started or resumed. Being lazy, it is built once per
    // test on first use.
    Robolectric.buildActivity(BookkeepingShareActivity::class.java,
      Intent(Intent.ACTION_SEND).setType("image/jpeg")).create().get()
  }

  @Test
  fun sharedImageIsCopiedAndScanOpens() {
    val image = File(activity.filesDir, "receipt.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, 1, 2, 3)) }
    // The app reads Robolectric's clock; it is set to the file system's.
    ShadowSystemClock.advanceBy(Duration.ofMillis(image.lastModified() - ShadowSystem.currentTimeMillis()))
    val shares = File(activity.cacheDir, "bookkeeping-shares").apply { mkdirs() }
    val old = File(shares, "shared-1.jpg").apply { writeText("old"); setLastModified(image.lastModified() - 2 * 86_400_000L) }

    // Called directly, so the copy happens synchronously before the idle below.
    BookkeepingShareRunnable(activity, Uri.fromFile(image), 0).run()
    shadowOf(Looper.getMainLooper()).idle()

    // `single` expects exactly one file, which is the copy, with `old` gone.
    val copy = shares.listFiles()!!.single()
    assertTrue(!old.exists() && copy.readBytes().contentEquals(image.readBytes()))
    // Drains started activities until the one for MainActivity; `first` throws if there is none.
    val opened = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == MainActivity::class.java.name }
    assertEquals("bookkeeping-scan", opened.data!!.lastPathSegment)
    assertEquals(copy.absolutePath, opened.data!!.getQueryParameter("imagePath"))
    assertTrue(activity.isFinishing)
  }

  @Test
  fun unreadableImageTakesTheFailurePath() {
    // The file was never written, so reading it fails.
    BookkeepingShareRunnable(activity, Uri.fromFile(File(activity.filesDir, "missing.jpg")), 0).run()
    shadowOf(Looper.getMainLooper()).idle()

    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("读取分享的图片失败"))
    // `none` consumes every started activity and checks that none of them opens MainActivity.
    assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.component?.className == MainActivity::class.java.name })
    assertTrue(activity.isFinishing)
  }
}
