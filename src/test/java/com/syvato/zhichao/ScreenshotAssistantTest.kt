/*
 * Robolectric tests that drive the FloatingOverlay module through `context.callAsJs`, the way JS
 * would, insert fake screenshots into a MediaStore content provider, and read the overlay cards
 * back from `WindowManagerGlobal`'s window views. Every test starts with the provider registered,
 * overlay drawing allowed and module events captured into `events`, and every test ends by pausing
 * the process-wide watcher. The helpers build on one another: `screenshot` inserts a row,
 * `idleUntil` pumps the main looper while background threads post back, and `tap` clicks a card
 * label. `ask` chains these into screenshot, prompt, composer and send, and returns the new
 * request id. Tests then compare the map from `getScreenshotRequest` with the card texts, the
 * events and the started activities or services.
 */
package com.syvato.zhichao

import android.Manifest
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import app.overlay.FloatingOverlayController
import device.MediaStoreProvider
import expo.modules.floatingoverlay.ScreenshotWatchPermissionActivity
import expo.modules.kotlin.modules.Module
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreenshotAssistantTest {
  /**
   * A getter, so every use reads the current Robolectric application.
   */
  private val app get() = RuntimeEnvironment.getApplication()
  /**
   * Built on first use within a test, and then reused for every call and for `overlay`.
   */
  private val context by lazy { hostAppContext() }
  /**
   * Reads the registry entry on each access and casts its first element, so tests always reach the
   * live controller.
   */
  private val overlay get() = context.registry.getValue("FloatingOverlay").first as FloatingOverlayController
  /**
   * Holds the name and body of every module event sent between `device` and `stopWatch`, in the
   * order they were sent.
   */
  private val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
  /**
   * The last `date_added` second given out by `screenshot`, kept so that every insert gets a
   * strictly later second.
   */
  private var seconds = 0L

  /**
   * Returns only the `value` of the result, which tests compare with booleans, maps or null.
   */
  private fun call(function: String, vararg args: Any?) = context.callAsJs("FloatingOverlay", function, *args).value

  @Before
  fun device() {
    // Registers the provider under the MediaStore authority, so inserts and queries on
    // `EXTERNAL_CONTENT_URI` reach it.
    Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    ShadowSettings.setCanDrawOverlays(true)
    // Appends every event, which lets tests assert the exact list of events.
    Module.eventListener = { _, name, body -> events += name to body }
  }

  @After
  fun stopWatch() {
    // The listener is cleared first, so nothing sent while pausing lands in a later test's list.
    Module.eventListener = null
    // The watcher is process-wide: the next test starts without it.
    call("pauseScreenshotWatch")
    // Lets work posted by the pause finish before the next test begins.
    idleUntil()
  }

  /** Runs the main looper until `done`, giving the app's background threads time to post back. */
  private fun idleUntil(done: (() -> Boolean)? = null) {
    // With no condition it only idles for about 100 ms. With a condition it gives up after 3 s
    // without failing, so the caller's next assertion reports the miss.
    val deadline = System.currentTimeMillis() + if (done == null) 100 else 3_000
    do {
      // Runs posted main-thread work first, so the condition sees what that work did.
      shadowOf(Looper.getMainLooper()).idle()
      if (done?.invoke() == true) return
      // The sleep gives the app's background threads time to run and post back.
      Thread.sleep(10)
    } while (System.currentTimeMillis() < deadline)
  }

  /**
   * By default this inserts a 1 KiB file under Pictures/Screenshots named
   * `Screenshot_<seconds>.png`.
   */
  private fun screenshot(path: String = "Pictures/Screenshots/", name: String = "Screenshot", bytes: Int = 1024): Uri {
    val file = File.createTempFile("shot", ".png").apply { writeBytes(ByteArray(bytes) { 7 }) }
    // With the clock at 5 000 ms and `seconds` already 5, this gives max(5, 6) = 6, so two inserts
    // in the same second still get distinct names and dates.
    seconds = maxOf(ShadowSystem.currentTimeMillis() / 1000, seconds + 1)
    // The `!!` fails the test if the provider refuses the row.
    return app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
      put("_display_name", "${name}_$seconds.png")
      put("relative_path", path)
      put("date_added", seconds)
      put("date_modified", seconds)
      // `_data` points at the temp file, so the app can read the image bytes through this path.
      put("_data", file.path)
    })!!
  }

  private fun watch() {
    // The grant is needed: without it `startScreenshotWatch` returns false, as the first test
    // shows.
    shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    assertEquals(true, call("startScreenshotWatch"))
  }

  /** The assistant's cards over other apps (a screenshot also brings back the companion bubble, which is not one). */
  private fun cards() = WindowManagerGlobal.getInstance().windowViews.filter {
    it.isShown && it !== overlay.companionRoot &&
      (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
  }

  /**
   * True as soon as any card holds a plain text view showing the prompt's ask label.
   */
  private fun prompted() = cards().any { card -> views(card).any { it is TextView && it.text.toString() == "问朵朵" } }

  /**
   * Walks the tree depth-first, with the root first and then each child's subtree in child order.
   */
  private fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

  /**
   * `single` fails the test when there is no card or more than one.
   */
  private fun card() = cards().single()

  /**
   * EditText extends TextView, so it is filtered out here to leave only the labels.
   */
  private fun texts() = views(card()).filterIsInstance<TextView>().filter { it !is EditText }.map { it.text.toString() }

  private fun tap(label: String) {
    // `single` fails on a missing or duplicated label. The idle after the click lets the click's
    // posted work run.
    views(card()).filterIsInstance<TextView>().single { it.text.toString() == label }.performClick()
    idleUntil()
  }

  /** A screenshot, its prompt, and a question sent from the composer; answers the request id. */
  private fun ask(question: String = "这是什么"): String {
    screenshot()
    idleUntil(::prompted)
    tap("问朵朵")
    views(card()).filterIsInstance<EditText>().single().setText(question)
    tap("发送")
    // Waits until `readPendingJson` finds a stored request, which means the send has been
    // persisted.
    idleUntil { FloatingOverlayController.readPendingJson(app) != null }
    return overlay.pendingRequestId!!
  }

  /**
   * Null when the module has no request under that id.
   */
  @Suppress("UNCHECKED_CAST")
  private fun pending(requestId: String) = call("getScreenshotRequest", requestId) as Map<String, Any?>?

  @Test
  fun watchNeedsTheImagePermissionAndTurnsOff() {
    // The watch refuses to start before the image permission is granted.
    assertEquals(false, call("startScreenshotWatch"))
    call("requestScreenshotPermission")
    // Asking for permission opens `ScreenshotWatchPermissionActivity`.
    assertEquals(ScreenshotWatchPermissionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    watch()
    assertEquals(true, call("isScreenshotWatchActive"))
    assertEquals(true, call("isScreenshotWatchEnabled"))
    call("disableScreenshotWatch")
    idleUntil()
    assertEquals(false, call("isScreenshotWatchActive"))
    assertEquals(false, call("isScreenshotWatchEnabled"))
  }

  @Test
  fun aNewScreenshotBringsThePromptOnceAndOtherImagesNone() {
    watch()
    val uri = screenshot()
    idleUntil(::prompted)
    assertEquals(listOf("✦ 截图助手", "要朵朵帮你看看这张截图吗？", "问朵朵", "记一笔", "关闭"), texts())
    tap("关闭")
    assertTrue(cards().isEmpty())
    // After the companion stops, the watch started again still brings the prompt.
    call("stop")
    idleUntil()
    watch()
    screenshot()
    idleUntil(::prompted)
    assertTrue(prompted())
    tap("关闭")
    // The same image reported again is not asked about twice.
    app.contentResolver.notifyChange(uri, null)
    idleUntil()
    assertTrue(cards().isEmpty())
    // A camera photo is not a screenshot.
    screenshot(path = "DCIM/Camera/", name = "IMG")
    idleUntil()
    assertTrue(cards().isEmpty())
  }

  @Test
  fun askingTakesTheScreenshotToChatWithItsRequest() {
    watch()
    // Sets owner `u1`, which shows up as `ownerUserId` in the stored request.
    call("setScreenshotAssistantOwner", "u1", "s1")
    val requestId = ask()
    val request = pending(requestId)!!
    assertEquals("chat", request["mode"])
    assertEquals("draft", request["phase"])
    assertEquals("u1", request["ownerUserId"])
    assertEquals("这是什么", request["question"])
    assertTrue(File(request["imagePath"] as String).isFile)
    // Exactly one event is expected, carrying only the request id.
    assertEquals(listOf("onScreenshotAssistantRequest" to mapOf("requestId" to requestId)), events)
    assertEquals("exp+huaipet-mobile://quick/chat", shadowOf(app).nextStartedActivity.dataString)
    assertEquals(request, call("getPendingScreenshotRequest"))

    call("deleteScreenshotFiles", requestId)
    assertFalse(File(request["imagePath"] as String).exists())
    // A new owner drops the pending request and its files.
    val next = ask("再看一张")
    val image = File(pending(next)!!["imagePath"] as String)
    call("setScreenshotAssistantOwner", "u2", "s1")
    idleUntil()
    assertFalse(image.exists())
    assertNull(overlay.pendingRequestId)
    assertNull(call("getPendingScreenshotRequest"))
  }

  /** The assistant reads screenshots inline, for owner u1. */
  private fun inline() {
    watch()
    call("configureScreenshotAssistant", true, "top")
    call("setScreenshotAssistantOwner", "u1", "s1")
  }

  /** A request JS asked consent for, with the same disclosure each time. */
  private fun consentAsked(question: String = "这是什么"): String {
    val requestId = ask(question)
    // The plan id and disclosure are the same on every call, so a later request can reuse consent
    // given earlier.
    call("requestScreenshotConsent", requestId, "plan-a", "图片会发给解读服务。")
    idleUntil()
    return requestId
  }

  @Test
  fun anInlineRequestAsksConsentBeforeItRuns() {
    inline()
    val requestId = ask()
    // Before any consent, the card only reports that the image is being prepared.
    assertEquals(listOf("正在准备图片", "确认图片去向之前不会上传。", "关闭"), texts())
    assertEquals("preparing", pending(requestId)!!["phase"])
    // The started service receives the request id as an extra.
    assertEquals(requestId, shadowOf(app).nextStartedService.getStringExtra("requestId"))

    // Oversized text is refused; the consent card names where the image goes.
    assertEquals(false, call("requestScreenshotConsent", requestId, "plan-a", "x".repeat(4001)))
    assertEquals(true, call("requestScreenshotConsent", requestId, "plan-a", "图片会发给解读服务。"))
    idleUntil()
    assertEquals("consent", pending(requestId)!!["phase"])
    // Running is refused while the request is still waiting for consent.
    assertEquals(false, call("markScreenshotRequestRunning", requestId, "plan-a"))
    tap("同意并解读")
    assertEquals("approved", pending(requestId)!!["phase"])
    assertEquals(listOf("onScreenshotAssistantRequest" to mapOf("requestId" to requestId)), events)
    // After approval, only the plan id that consent was given for can mark the request as running.
    assertEquals(false, call("markScreenshotRequestRunning", requestId, "plan-b"))
    assertEquals(true, call("markScreenshotRequestRunning", requestId, "plan-a"))
  }

  @Test
  fun aResultShowsTheConversationAndTakesAFollowUp() {
    inline()
    val requestId = consentAsked()
    tap("同意并解读")
    call("markScreenshotRequestRunning", requestId, "plan-a")
    // The kind "done" is refused, while "result" is accepted on the next line.
    assertEquals(false, call("showScreenshotResult", requestId, "done", "概要", "解读"))
    assertEquals(true, call("showScreenshotResult", requestId, "result", "一张浅色图片", "图里是一片浅蓝色。"))
    idleUntil()
    // The conversation view joins the question and the answer with a blank line between them.
    assertEquals(listOf("一张浅色图片", "我：这是什么\n\n朵朵：图里是一片浅蓝色。", "追问", "去聊天", "关闭"), texts())
    assertEquals("done", pending(requestId)!!["phase"])
    // A late second result for a finished request changes nothing.
    call("showScreenshotResult", requestId, "error", "x", "y")
    idleUntil()
    assertEquals("done", pending(requestId)!!["phase"])

    views(card()).filterIsInstance<EditText>().single().setText("再说一遍")
    tap("追问")
    // A follow-up sends the request back to "approved" with the new question and starts the
    // service again.
    assertEquals("approved", pending(requestId)!!["phase"])
    assertEquals("再说一遍", pending(requestId)!!["question"])
    assertEquals(requestId, shadowOf(app).nextStartedService.getStringExtra("requestId"))
  }

  @Test
  fun consentGivenOnceHoldsForTheSameOwnerAndDisclosure() {
    inline()
    consentAsked()
    tap("同意并解读")
    // The next request skips the card.
    assertEquals("approved", pending(consentAsked("第二张"))!!["phase"])
    // Another owner is asked again.
    call("setScreenshotAssistantOwner", "u2", "s1")
    idleUntil()
    // After the owner changes, the third request stops at the consent phase again.
    assertEquals("consent", pending(consentAsked("第三张"))!!["phase"])
  }

  @Test
  fun fromTheConsentCardTheRequestGoesToChat() {
    inline()
    val requestId = consentAsked()
    // Clearing the list keeps only the event caused by going to chat.
    events.clear()
    tap("去聊天")
    assertEquals("chat", pending(requestId)!!["mode"])
    assertEquals("draft", pending(requestId)!!["phase"])
    assertEquals(listOf("onScreenshotAssistantRequest" to mapOf("requestId" to requestId)), events)
    assertEquals("exp+huaipet-mobile://quick/chat", shadowOf(app).nextStartedActivity.dataString)
  }

  @Test
  fun aRequestExpiresAfterThirtyMinutes() {
    watch()
    val requestId = ask()
    val image = File(pending(requestId)!!["imagePath"] as String)
    // `idleFor` moves the looper clock forward. At one second short of thirty minutes the image is
    // still there.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).minusSeconds(1))
    assertTrue(image.isFile)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertFalse(image.exists())
    assertNull(pending(requestId))
  }

  @Test
  fun anOversizedScreenshotIsRefusedWithAnErrorCard() {
    watch()
    call("configureScreenshotAssistant", true, "bottom")
    // One byte over 25 MiB.
    screenshot(bytes = 25 * 1024 * 1024 + 1)
    idleUntil(::prompted)
    tap("问朵朵")
    tap("发送")
    idleUntil { texts().firstOrNull() == "没有读取到这张截图" }
    assertEquals(listOf("没有读取到这张截图", "这张截图文件过大，请裁剪后再试", "重新提问", "去聊天", "关闭"), texts())
    // The refused image leaves no copy in the cache directory.
    assertTrue(File(app.cacheDir, "screenshot-assistant").listFiles().orEmpty().isEmpty())
  }

  @Test
  fun aScreenshotGoesToTheBookkeepingScan() {
    watch()
    screenshot()
    idleUntil(::prompted)
    tap("记一笔")
    // The scan link is opened from posted work, so the test waits for an activity start.
    idleUntil { shadowOf(app).peekNextStartedActivity() != null }
    val link = shadowOf(app).nextStartedActivity.data!!
    // The query is cut off, leaving only the link's base.
    assertEquals("exp+huaipet-mobile://quick/bookkeeping-scan", link.toString().substringBefore('?'))
    assertTrue(File(link.getQueryParameter("imagePath")!!).isFile)
    assertTrue(cards().isEmpty())

    // An image that can't be read is said so.
    val gone = screenshot()
    // Deletes the file behind the new row's `_data`, so the row stays but its image can't be read.
    File(app.contentResolver.query(gone, arrayOf("_data"), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }).delete()
    idleUntil(::prompted)
    tap("记一笔")
    // The failure is reported only as a toast.
    idleUntil { ShadowToast.getLatestToast() != null }
    assertNotNull(ShadowToast.getTextOfLatestToast())
  }
}
