/*
 * Drives the focus features as JS and the system would meet them, under Robolectric's shadows. The
 * FocusGuard and FocusLock native modules are fetched from the app's React host, while
 * FocusGuardService is built and started directly with the extras the module would pass it. Usage
 * access is an app-op switched per test, and foreground apps are faked as usage events stamped
 * with the shadow clock. Time moves only when the main looper is idled, so the guard's checks and
 * end time are reached by calling after.
 */
package com.syvato.zhichao

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.NotificationManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.Process
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.PromiseImpl
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystem
import react.ReactAppHost

@RunWith(RobolectricTestRunner::class)
class FocusTest {
  private val app get() = RuntimeEnvironment.getApplication()
  /**
   * Shadow clock in millis; it moves only when the looper is idled, so times built from it stay in
   * step with after.
   */
  private val now get() = ShadowSystem.currentTimeMillis()
  /**
   * A getter, so each read lists the notifications active at that moment.
   */
  private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications

  /**
   * Sets the usage-stats app-op for this app's own uid and package; setUp resets it to
   * MODE_DEFAULT, so every test starts without access.
   */
  private fun usageAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
    .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

  /**
   * Runs the call with a fresh promise, waits for it to settle and returns the resolved value.
   */
  private fun call(block: (PromiseImpl) -> Unit): Any? = PromiseImpl().also(block).await().value

  private fun inFront(packageName: String) =
    shadowOf(app.getSystemService(UsageStatsManager::class.java)).addEvent(packageName, now, UsageEvents.Event.MOVE_TO_FOREGROUND)

  /**
   * Runs the main looper for the given span, advancing the shadow clock and firing whatever falls
   * due in it.
   */
  private fun after(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

  @Before
  fun setUp() = usageAccess(AppOpsManager.MODE_DEFAULT)

  @Test
  fun guardModuleChecksAccessListsAppsAndStartsTheService() {
    val module = hostModule<FocusGuardModule>("FocusGuard")
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    // One package is listed twice with different labels, and the app itself is listed too; the
    // expected result holds only the first Game entry, so the module leaves out its own package
    // and keeps the first label of a duplicate.
    for ((pkg, label) in listOf("com.example.game" to "Game", app.packageName to "Self", "com.example.game" to "Game 2")) {
      shadowOf(app.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
        activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; nonLocalizedLabel = label }
      })
    }
    assertEquals(Arguments.fromList(listOf(mapOf("packageName" to "com.example.game", "label" to "Game"))), call { module.listLaunchableApps(it) })

    assertEquals(false, call { module.hasUsageAccess(it) })
    // Without usage access, start answers false and no service is started.
    assertEquals(false, call { module.start((now + 60_000).toDouble(), Arguments.fromList(listOf("a")), it) })
    assertNull(shadowOf(app).nextStartedService)

    usageAccess(AppOpsManager.MODE_ALLOWED)
    assertEquals(true, call { module.hasUsageAccess(it) })
    // With access, the same call answers true and the whitelist reaches the service intent as a
    // string-list extra.
    assertEquals(true, call { module.start((now + 60_000).toDouble(), Arguments.fromList(listOf("a")), it) })
    val started = shadowOf(app).nextStartedService
    assertEquals(listOf("a"), started.getStringArrayListExtra("whitelist"))
    assertEquals(true, call { module.stop(it) })
    assertEquals(FocusGuardService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
  }

  /**
   * Builds the service with endAt and whitelist extras, then runs onCreate and onStartCommand with
   * flags 0 and start id 1.
   */
  private fun guard(endAt: Long, vararg whitelist: String) = Robolectric.buildService(
    FocusGuardService::class.java,
    Intent().putExtra("endAt", endAt).putStringArrayListExtra("whitelist", arrayListOf(*whitelist)),
  ).create().startCommand(0, 1).get()

  @Test
  fun guardNudgesOnlyForAppsOutsideTheWhitelist() {
    usageAccess(AppOpsManager.MODE_ALLOWED)
    val service = guard(now + 600_000, "com.example.notes")
    // Starting puts the service in the foreground under notification 40601.
    assertEquals(40601, shadowOf(service).lastForegroundNotificationId)

    // The whitelisted app and the app itself each stay in front for 3 s and must raise no
    // notification 40602; only the app off the list does.
    inFront("com.example.notes")
    after(3_000)
    inFront(app.packageName)
    after(3_000)
    assertTrue(notifications.none { it.id == 40602 })

    inFront("com.example.game")
    after(3_000)
    assertTrue(notifications.any { it.id == 40602 })
  }

  @Test
  fun aNudgeRepeatsForTheSameAppOnlyAfterThirtySeconds() {
    usageAccess(AppOpsManager.MODE_ALLOWED)
    guard(now + 600_000)
    val nm = app.getSystemService(NotificationManager::class.java)
    // On the shadow clock the first nudge is posted within 3 s. After it is cancelled, a second
    // visit checked at 6 s stays silent. The third visit's check falls at least 3 + 27 + 3 = 33 s
    // after the first, which is past the thirty-second gap.
    inFront("com.example.game")
    after(3_000)
    nm.cancel(40602)
    inFront("com.example.game")
    after(3_000)
    assertTrue(notifications.none { it.id == 40602 })
    after(27_000)
    inFront("com.example.game")
    after(3_000)
    assertTrue(notifications.any { it.id == 40602 })
  }

  @Test
  fun guardStopsAtItsEndAndRefusesWithoutAccess() {
    // Without usage access the service stops itself as soon as it is started.
    val refused = guard(now + 600_000)
    assertTrue(shadowOf(refused).isStoppedBySelf)

    usageAccess(AppOpsManager.MODE_ALLOWED)
    val service = guard(now + 10_000)
    assertFalse(shadowOf(service).isStoppedBySelf)
    // The end is 10 s away; idling 12 s passes it with 2 s to spare.
    after(12_000)
    assertTrue(shadowOf(service).isStoppedBySelf)
  }

  @Test
  fun focusLockNeedsACurrentActivity() {
    val module = hostModule<FocusLockModule>("FocusLock")
    // Before any activity is resumed on the host, all three calls answer false.
    assertEquals(false, call { module.isActive(it) })
    assertEquals(false, call { module.start(it) })
    assertEquals(false, call { module.stop(it) })

    val activity = Robolectric.buildActivity(AuthenticityBlockedActivity::class.java).setup().get()
    (app as ReactAppHost).reactHost.onHostResume(activity)
    assertEquals(true, call { module.start(it) })
    assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, app.getSystemService(ActivityManager::class.java).lockTaskModeState)
    assertEquals(true, call { module.isActive(it) })
    assertEquals(true, call { module.stop(it) })
    assertEquals(false, call { module.isActive(it) })

    (app as ReactAppHost).reactHost.onHostPause(activity)
    assertEquals(false, call { module.start(it) })
  }
}
