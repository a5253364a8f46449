// Stand-in for React Native's ReactHostImpl. No JS engine or renderer runs here: starting the host
// makes the React context and asks each package of the delegate for its native modules, as the
// real host does when JS first needs them.
package com.facebook.react.runtime

import android.app.Activity
import android.content.Context
import app.dispatch2.HostDelegate
import com.facebook.react.ReactHost
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.fabric.ComponentFactory

class ReactHostImpl(
  context: Context,
  val delegate: HostDelegate,
  val componentFactory: ComponentFactory,
) : ReactHost {
  private val applicationContext = context.applicationContext

  /** The listeners told when the React instance has been made. */
  @JvmField val r = java.util.concurrent.CopyOnWriteArrayList<app.listeners.InstanceEventListener>()

  /** The merged code's names for the host's executor, its state, its logger and its activity. */
  @JvmField val e: java.util.concurrent.Executor = java.util.concurrent.Executors.newSingleThreadExecutor()
  @JvmField val o = app.state.HostState()
  @JvmField val n = Logger()

  /** The current activity of the host's React context. */
  fun b(): Activity? = currentReactContext?.currentActivity

  class Logger {
    fun a(method: String, message: String) = android.util.Log.d("ReactHost", "$method: $message")
  }

  override var currentReactContext: ReactContext? = null
    private set

  /**
   * Builds the context and its modules at once on the calling thread and returns nothing, where
   * React Native's start returns a task and loads the JS bundle in the background.
   */
  @Synchronized
  override fun start() {
    if (currentReactContext != null) return
    val reactContext = ReactApplicationContext(applicationContext)
    reactContext.initializeWithModules(delegate.reactPackages.flatMap { it.createNativeModules(reactContext).filterNotNull() } as Collection<Any>)
    currentReactContext = reactContext
    for (listener in r.toList()) (listener as? ReactInstanceEventListener)?.onReactContextInitialized(reactContext)
  }

  override fun onHostResume(activity: Activity?) {
    start()
    currentReactContext?.onHostResume(activity)
  }

  override fun onHostPause(activity: Activity?) {
    currentReactContext?.onHostPause()
  }

  /** Reports a failure of the host's startup task. */
  fun g(error: Exception) {
    android.util.Log.e("ReactHost", "startup task failed", error)
  }

  companion object {
    /** A counter the merged code reads; nothing here counts with it. */
    @JvmField val y = java.util.concurrent.atomic.AtomicInteger()
  }
}
