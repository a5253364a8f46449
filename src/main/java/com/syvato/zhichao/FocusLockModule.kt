/*
 * Exposes task locking to React Native as the "FocusLock" module. isActiveNow reads the system
 * lock task state, and the two companion methods start or end locking on the UI thread. They
 * settle the promise with true or false rather than rejecting. Starting does not trust
 * startLockTask alone: it re-checks the state every 200 ms on mainHandler for up to 12 s.
 */
package com.syvato.zhichao

import android.app.Activity
import android.app.ActivityManager
import app.alarm.FocusLockRunnable
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class FocusLockModule(
  private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  private val mainHandler = Handler(Looper.getMainLooper())

  override fun getName(): String = "FocusLock"

  /**
   * Pinned screens count as active too, so both a user pin and a full lock return true.
   */
  private val isActiveNow: Boolean
    get() {
      val activityManager =
        reactContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val lockState = activityManager.lockTaskModeState
      return lockState == ActivityManager.LOCK_TASK_MODE_LOCKED ||
        lockState == ActivityManager.LOCK_TASK_MODE_PINNED
    }

  @ReactMethod
  fun isActive(promise: Promise) {
    promise.resolve(isActiveNow)
  }

  @ReactMethod
  fun start(promise: Promise) {
    val activity = reactContext.currentActivity
    // Without a current activity there is no task to lock, so it reports false without throwing.
    if (activity == null) {
      promise.resolve(false)
      return
    }

    activity.runOnUiThread(FocusLockRunnable(this, promise, activity))
  }

  @ReactMethod
  fun stop(promise: Promise) {
    val activity = reactContext.currentActivity
    if (activity == null) {
      promise.resolve(false)
      return
    }

    activity.runOnUiThread(FocusLockRunnable(this, activity, promise))
  }

  companion object {
    private const val LOCK_VERIFY_DEADLINE_MS = 12_000L
    private const val LOCK_VERIFY_INTERVAL_MS = 200L

    /** Locks the activity's task on the UI thread, then polls until the lock holds. */
    @JvmStatic
    fun startOnUiThread(module: FocusLockModule, activity: Activity, promise: Promise) {
      try {
        // When already locked it resolves true without calling startLockTask again.
        if (module.isActiveNow) {
          promise.resolve(true)
          return
        }

        activity.startLockTask()

        val deadline = System.currentTimeMillis() + LOCK_VERIFY_DEADLINE_MS
        // lateinit lets the runnable re-post itself; each run either resolves or schedules one
        // more check, so the promise settles once, after at most about 60 checks (12000 / 200).
        lateinit var verify: Runnable
        verify =
          Runnable {
            when {
              module.isActiveNow -> promise.resolve(true)
              System.currentTimeMillis() >= deadline -> promise.resolve(false)
              else -> module.mainHandler.postDelayed(verify, LOCK_VERIFY_INTERVAL_MS)
            }
          }
        // Posted instead of run inline, so the first check comes after this UI-thread call
        // returns.
        module.mainHandler.post(verify)
      } catch (_: Exception) {
        promise.resolve(false)
      }
    }

    /** Ends the lock on the UI thread. */
    @JvmStatic
    fun stopOnUiThread(module: FocusLockModule, activity: Activity, promise: Promise) {
      try {
        if (module.isActiveNow) {
          activity.stopLockTask()
        }
        // Resolves true even when nothing was locked, since the end state is the same.
        promise.resolve(true)
      } catch (_: Exception) {
        promise.resolve(false)
      }
    }
  }
}
