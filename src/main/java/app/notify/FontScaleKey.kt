package app.notify

import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.jni.PromiseImpl

/**
 * Process-wide holders shared by the application and its modules, and the merged call path's
 * promise rejection.
 */
object FontScaleKey {
  /** The Expo application lifecycle listeners, built once and reused. */
  @JvmField var lifecycleListeners: List<ApplicationLifecycleListener>? = null

  /** Rejects the promise with a coded error, as Expo's Promise.reject(CodedException) does. */
  @JvmStatic fun rejectWith(promise: PromiseImpl, exception: CodedException) = promise.reject(exception)
}
