package app.notify

import expo.modules.core.interfaces.ApplicationLifecycleListener

/**
 * Process-wide holders shared by the application and its modules.
 */
object FontScaleKey {
  /** The Expo application lifecycle listeners, built once and reused. */
  @JvmField var lifecycleListeners: List<ApplicationLifecycleListener>? = null
}
