/*
 * Robolectric tests of the floating companion overlay, driven through callAsJs on the
 * FloatingOverlay module and by touching the views it adds to the window manager. The controller
 * behind the module holds the live state the tests read: the bubble's root, image and layout
 * params, the dock edge and snap flags, the quick actions and the pending hide key. Settings are
 * saved to SharedPreferences and read back raw. Timing is driven by idling the paused main looper
 * for set durations, so each wait below matches a delay in the controller.
 */
package com.syvato.zhichao

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.LinearLayout
import android.widget.TextView
import app.overlay.CompanionAction
import app.overlay.DockSide
import app.overlay.FloatingOverlayController
import app.overlay.OverlayLevel
import app.overlay.PendingAction
import expo.modules.floatingoverlay.FloatingCompanionService
import expo.modules.kotlin.modules.Module
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystem

@RunWith(RobolectricTestRunner::class)
class FloatingOverlayTest {
  private val app get() = RuntimeEnvironment.getApplication()
  private val context by lazy { hostAppContext() }
  /**
   * The module's registered object is cast to the controller, so the assertions read its fields
   * directly.
   */
  private val overlay get() = context.registry.getValue("FloatingOverlay").first as FloatingOverlayController
  private val prefs get() = app.getSharedPreferences("zhichao_floating_overlay", 0)

  private fun call(function: String, vararg args: Any?) = context.callAsJs("FloatingOverlay", function, *args).value

  /**
   * Runs the main-looper tasks that fall due within ms; with 0, only tasks already due run.
   */
  private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

  /**
   * Windows the test counts as overlays: shown views whose params use TYPE_APPLICATION_OVERLAY.
   */
  private fun overlayWindows() = WindowManagerGlobal.getInstance().windowViews.filter {
    it.isShown && (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
  }

  private fun bubbleParams() = overlay.companionRoot!!.layoutParams as WindowManager.LayoutParams

  /**
   * Overlay drawing is allowed first, because show adds no window without it. The motion flag
   * decides whether the bubble animates.
   */
  private fun show(motion: Boolean = false) {
    ShadowSettings.setCanDrawOverlays(true)
    call("configureCompanionMotion", motion, "medium", 1.0)
    call("show")
    idle()
  }

  /** The finger presses the bubble, moves along `path` and lets go. */
  private fun touch(view: View, vararg path: Pair<Int, Int>) {
    val time = SystemClock.uptimeMillis()
    // The press starts at the view's origin, and each pair is a later finger position in view
    // coordinates.
    val points = listOf(0 to 0) + path
    // Every event shares one timestamp, so nothing depends on the time between down and up.
    fun event(action: Int, point: Pair<Int, Int>) =
      MotionEvent.obtain(time, time, action, point.first.toFloat(), point.second.toFloat(), 0).also { view.dispatchTouchEvent(it) }
    event(MotionEvent.ACTION_DOWN, points.first())
    for (point in points.drop(1)) event(MotionEvent.ACTION_MOVE, point)
    // The up event reuses the last point, so the finger is released where it stopped.
    event(MotionEvent.ACTION_UP, points.last())
    idle()
  }

  /**
   * Collects texts depth-first in child order, which is the order the menu lays out its entries.
   */
  private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
  }

  @Test
  fun configSavedNormalizedAndApplied() {
    // The skin id is trimmed and lowercased. Actions are lowercased, unknown ones are dropped, and
    // repeats are kept once in first-seen order, so Focus, bogus, chat, focus becomes focus,chat.
    assertEquals(true, call("configureCompanion", " Sprout ", 7, listOf("Focus", "bogus", "chat", "focus")))
    idle()
    assertEquals("sprout", prefs.getString("skin_id", null))
    // 7 is not one of the offered delays, so 10 seconds stands.
    assertEquals(10, prefs.getInt("dock_delay_seconds", 0))
    assertEquals("focus,chat", prefs.getString("quick_actions", null))
    // The ten-second delay is applied as 10,000 ms.
    assertEquals(10_000L, overlay.dockDelayMs)
    assertEquals(listOf("focus", "chat"), overlay.quickActions)
    // An unknown skin keeps the previous one, and a list with no known action falls back to the
    // full default list.
    call("configureCompanion", "no-such-skin", 5, listOf("bogus"))
    idle()
    assertEquals("sprout", overlay.skinId)
    assertEquals(listOf("chat", "focus", "plan", "bookkeeping"), overlay.quickActions)
  }

  @Test
  fun motionConfigClampsOpacity() {
    // 0.3 is below the floor, so it is stored as 0.55.
    call("configureCompanionMotion", false, "large", 0.3)
    idle()
    assertEquals(0.55f, prefs.getFloat("companion_opacity", 0f))
    assertEquals("large", prefs.getString("companion_size", null))
    assertEquals(OverlayLevel.LARGE, overlay.companionSize)
    assertFalse(overlay.motionEnabled)
    // 1.4 is capped at 1.0, and the unknown size huge falls back to MEDIUM.
    call("configureCompanionMotion", true, "huge", 1.4)
    idle()
    assertEquals(1.0f, prefs.getFloat("companion_opacity", 0f))
    assertEquals(OverlayLevel.MEDIUM, overlay.companionSize)
  }

  @Test
  fun showNeedsOverlayPermissionThenShowsTheBubbleInTheForeground() {
    assertEquals(false, call("hasOverlayPermission"))
    // Without permission, show adds no window and records
    // companion_show_without_overlay_permission in the diagnostics.
    call("show")
    idle()
    assertTrue(overlayWindows().isEmpty())
    assertTrue(call("getDiagnostics").toString().contains("companion_show_without_overlay_permission"))

    // With permission, the bubble window appears and the companion service is started.
    show()
    val bubble = overlayWindows().single()
    assertEquals(true, call("isCompanionVisible"))
    val started = shadowOf(app).nextStartedService
    assertEquals(FloatingCompanionService::class.java.name, started.component!!.className)
    // Starting the service posts its foreground notification under a fixed id and title.
    val service = Robolectric.buildService(FloatingCompanionService::class.java, started).create().startCommand(0, 1).get()
    assertEquals(40631, shadowOf(service).lastForegroundNotificationId)
    assertEquals("朵朵正在后台陪伴", shadowOf(service).lastForegroundNotification.extras.getString("android.title"))
    // The window found above is the controller's bubble root.
    assertEquals(bubble, overlay.companionRoot)

    // The settings intent carries this package, so it opens this app's overlay permission page.
    call("openOverlaySettings")
    val settings = shadowOf(app).nextStartedActivity
    assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.action)
    assertEquals("package:${app.packageName}", settings.dataString)
  }

  @Test
  fun rotationRefitsTheBubbleInProportion() {
    show()
    val params = bubbleParams()
    // A known x makes the scaled position computable: x becomes 124 × newMax / oldMax with integer
    // division, where each max is screen width minus bubble size.
    params.x = 124
    val oldMax = overlay.screenWidth - overlay.companionSizePx
    // Switching to landscape changes the screen width. Dispatching the change to the root lets the
    // controller refit the bubble.
    RuntimeEnvironment.setQualifiers("+land")
    overlay.companionRoot!!.dispatchConfigurationChanged(app.resources.configuration)
    idle(1_000)
    val newMax = app.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds.width() - overlay.companionSizePx
    assertTrue(newMax != oldMax)
    assertEquals(124 * newMax / oldMax, params.x)
    // The controller's screenWidth now follows the new window bounds.
    assertEquals(newMax + overlay.companionSizePx, overlay.screenWidth)
  }

  @Test
  fun dockedWalkStepsAwayFromTheEdgeAndDocksAgain() {
    show(motion = true)
    // Six seconds after show, the moving bubble is already docked before the walk starts.
    idle(6_000)
    assertTrue(overlay.edgeSnapped)
    val params = bubbleParams()
    val edge = params.x
    overlay.scheduleCompanionAnimation(CompanionAction.WALK, overlay.windowManager!!, params, app)
    // 1,400 ms is ten 140 ms steps, so x falls by ten. That relies on one dp being one pixel at
    // this test's density.
    idle(1_400)
    // Docked right, it walks left one dp per 140 ms step, mirrored to face that way.
    assertEquals(edge - 10, params.x)
    assertEquals(-1f, overlay.companionImage!!.scaleX)
    // After the walk the bubble docks again at its old x.
    idle(3_000)
    assertTrue(overlay.edgeSnapped)
    assertEquals(edge, params.x)
  }

  @Test
  fun tapSendsTheEventAndOpensTheMenuTwoPerRow() {
    call("configureCompanion", "sprout", 10, listOf("chat", "focus", "plan"))
    show()
    val events = mutableListOf<String>()
    // Captures the names of events any module sends during the tap. The listener is cleared in
    // finally so other tests are not affected.
    Module.eventListener = { _, name, _ -> events += name }
    try {
      touch(overlay.companionImage!!)
    } finally {
      Module.eventListener = null
    }
    // One tap sends only onBubblePress and opens the quick menu.
    assertEquals(listOf("onBubblePress"), events)
    assertEquals(PendingAction.QUICK_MENU, overlay.dockState)
    val root = overlay.companionRoot!!
    // The bubble starts at the right edge, so the menu opens to its left.
    val menu = root.getChildAt(0) as LinearLayout
    val rows = (0 until menu.childCount).map { menu.getChildAt(it) }.filterIsInstance<LinearLayout>()
    // Three actions at two per row give rows of 2 and 1; the menu's texts end with the hide item
    // after them.
    assertEquals(listOf(2, 1), rows.map { it.childCount })
    assertEquals(listOf("找朵朵", "去专注", "看计划", "在当前应用隐藏"), texts(menu))
    // With the menu open to the left, the menu is the root's first child and the image is at index
    // 2.
    assertEquals(overlay.companionImage, root.getChildAt(2))

    // Child 1 of the first row is the second action, focus. Clicking it opens the focus deep link
    // inside this package, closes the menu and leaves only the image in the root.
    rows[0].getChildAt(1).performClick()
    idle()
    val opened = shadowOf(app).nextStartedActivity
    assertEquals("exp+huaipet-mobile://quick/focus", opened.dataString)
    assertEquals(app.packageName, opened.`package`)
    assertEquals(PendingAction.NONE, overlay.dockState)
    assertEquals(1, overlay.companionRoot!!.childCount)
  }

  @Test
  fun dragReleasedNearAnEdgeSnapsOntoThatEdge() {
    show(motion = true)
    val image = overlay.companionImage!!
    val start = bubbleParams().x
    // Released in the middle: no snap, and the idle dock waits 10 s.
    touch(image, -60 to 0, -120 to 30)
    // x follows the finger's final horizontal offset of -120, and that free position is saved as
    // free_x.
    assertEquals(start - 120, bubbleParams().x)
    assertFalse(overlay.edgeSnapped)
    assertEquals(start - 120, prefs.getInt("free_x", -1))
    // The idle dock waits the full 10 s: at 9 s the bubble is still free, and at 10 s it docks.
    idle(9_000)
    assertFalse(overlay.edgeSnapped)
    idle(1_000)
    assertTrue(overlay.edgeSnapped)
    // The bubble's centre was right of the middle, so it docked right.
    assertEquals(DockSide.RIGHT, overlay.dockEdge)

    // Released within the edge zone on the left: it slides onto the left edge and stays docked.
    touch(image, -400 to 0)
    // 300 ms lets the slide to x = 0 finish.
    idle(300)
    assertEquals(0, bubbleParams().x)
    assertTrue(overlay.edgeSnapped)
    // A drag onto an edge counts as docked by hand, and the edge is stored as left.
    assertTrue(overlay.manuallyDocked)
    assertEquals("left", prefs.getString("dock_edge", null))
    // Shown again, it is still docked by hand.
    call("stop")
    show(motion = true)
    idle(300)
    // The hand-docked state comes back from the saved companion_manually_docked preference.
    assertTrue(overlay.manuallyDocked)
    assertTrue(prefs.getBoolean("companion_manually_docked", false))
  }

  @Test
  fun withoutMotionTheBubbleDocksAfterTheChosenDelay() {
    // A five-second delay replaces the default ten.
    call("configureCompanion", "sprout", 5, listOf("chat"))
    show(motion = false)
    // 4,900 ms is short of the delay. 100 ms more reaches 5,000 ms, which docks the bubble and
    // tags the image docked.
    idle(4_900)
    assertFalse(overlay.edgeSnapped)
    idle(100)
    assertTrue(overlay.edgeSnapped)
    assertEquals("docked", overlay.companionImage!!.tag)
  }

  @Test
  fun hideInAppNeedsUsageAccessAndLastsUntilAnotherAppIsInFront() {
    // Taps the bubble and clicks the hide entry in the menu that opens.
    fun hideHere() {
      touch(overlay.companionImage!!)
      val found = ArrayList<View>()
      overlay.companionRoot!!.findViewsWithText(found, "在当前应用隐藏", View.FIND_VIEWS_WITH_TEXT)
      found.single().performClick()
      idle()
    }
    val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
    // With usage-stats access left at MODE_DEFAULT, the module treats access as not granted.
    appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_DEFAULT)
    show()
    hideHere()
    // Without usage access the menu closes and the settings page opens instead.
    assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(app).nextStartedActivity.action)
    assertTrue(overlay.companionRoot!!.isShown)

    appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
    // The foreground app taken from the usage events becomes the key the bubble hides for.
    usage.addEvent("com.example.game", ShadowSystem.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND)
    hideHere()
    assertEquals("com.example.game", overlay.pendingKey)
    assertTrue(overlayWindows().isEmpty())
    // Three seconds later the same app is still in front, so the bubble stays hidden.
    idle(3_000)
    assertTrue(overlayWindows().isEmpty())
    usage.addEvent("com.example.notes", ShadowSystem.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND)
    // Once another app moves to the foreground, the bubble window returns within a second and the
    // key is cleared.
    idle(1_000)
    assertEquals(overlay.companionRoot, overlayWindows().single())
    assertNull(overlay.pendingKey)
  }

  @Test
  fun stopRemovesTheWindowAndTheService() {
    show()
    shadowOf(app).nextStartedService
    call("stop")
    idle()
    assertTrue(overlayWindows().isEmpty())
    assertNull(overlay.companionRoot)
    // stop both removes the bubble window and stops the companion service.
    assertEquals(FloatingCompanionService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    assertEquals(false, call("isCompanionCreated"))
  }

  @Test
  fun countdownPillCountsDownAndOpensTheFocusSession() {
    // Without overlay permission the pill is refused, and a blank session id is refused even with
    // permission.
    assertEquals(false, call("showFocusCountdown", "s1", 2_000.0))
    ShadowSettings.setCanDrawOverlays(true)
    assertEquals(false, call("showFocusCountdown", "  ", 2_000.0))
    // The id is trimmed, so the deep link below carries s1.
    assertEquals(true, call("showFocusCountdown", " s1 ", 2_000.0))
    idle()
    val pill = overlayWindows().single()
    // 2,000 ms is shown as minutes and seconds, 00:02.
    assertEquals(listOf("专注 · 00:02"), texts(pill))
    assertEquals(true, call("isFocusCountdownVisible"))
    // After 2.5 s the countdown has passed zero and the pill switches to its finished text.
    // Clicking it then opens the focus session.
    idle(2_500)
    assertEquals(listOf("专注已到点 · 点我回来"), texts(pill))
    pill.performClick()
    assertEquals("exp+huaipet-mobile://quick/focus?sessionId=s1", shadowOf(app).nextStartedActivity.dataString)
    call("hideFocusCountdown")
    idle()
    assertTrue(overlayWindows().isEmpty())
    assertEquals(false, call("isFocusCountdownVisible"))
  }

  @Test
  fun diagnosticsAreReadAndCleared() {
    show()
    call("stop")
    idle()
    val log = call("getDiagnostics") as String
    // Each log line is a number, a space and an event name. MULTILINE lets ^ and $ match at each
    // line.
    assertNotNull(Regex("^\\d+ companion_shown$", RegexOption.MULTILINE).find(log))
    assertTrue(log.contains("companion_stopped"))
    call("clearDiagnostics")
    // clearDiagnostics leaves an empty string, not null.
    assertEquals("", call("getDiagnostics"))
  }
}
