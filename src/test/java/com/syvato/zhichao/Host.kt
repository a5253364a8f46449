/*
 * Lets tests reach the app's modules the way JS does. startedHost starts the application's React
 * host, first dropping a host cached for an earlier test's application. hostModule and
 * hostAppContext then look modules up in that host. await settles promises by pumping the main
 * looper, and callAsJs bridges an Expo function's promise into a PromiseImpl, so both kinds of
 * module are awaited alike.
 */
package com.syvato.zhichao

import android.os.Looper
import app.dispatch2.DelegatePackage
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.runtime.ReactHostImpl
import expo.clipboard.util.MarkdownUtils
import expo.modules.kotlin.AppContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import react.ReactAppHost

/** The application's React host, started as JS first needs it. */
fun startedHost(): ReactHostImpl {
  // The app caches its host for the process; each test has an application of its own.
  val cached = MarkdownUtils.reactHost
  // Compares identity with the current application; a host made for another one is dropped so a
  // fresh one is created.
  if (cached is ReactHostImpl && cached.delegate.context.get() !== RuntimeEnvironment.getApplication()) {
    MarkdownUtils.reactHost = null
  }
  val host = (RuntimeEnvironment.getApplication() as ReactAppHost).reactHost as ReactHostImpl
  host.start()
  return host
}

/** A native module as JS reaches it: through the application's React host and its packages. */
inline fun <reified T : ReactContextBaseJavaModule> hostModule(name: String): T =
  startedHost().currentReactContext!!.nativeModules!!.filterIsInstance<ReactContextBaseJavaModule>()
    .single { it.getName() == name } as T

/** The app's Expo modules as the host's Expo package made them. */
fun hostAppContext(): AppContext = startedHost().delegate.reactPackages.filterIsInstance<DelegatePackage>().single().appContext!!

/** Waits for the promise, running the main looper meanwhile. */
fun PromiseImpl.await(): PromiseImpl {
  // Ten seconds of wall time, not shadow time, because the shadow clock moves only when the looper
  // is told to.
  val deadline = System.currentTimeMillis() + 10_000
  while (!settled && System.currentTimeMillis() < deadline) {
    shadowOf(Looper.getMainLooper()).idle()
    // The short sleep leaves room for other threads to settle the promise.
    Thread.sleep(5)
  }
  // Throws IllegalStateException with this message if the time ran out.
  check(settled) { "promise still pending" }
  return this
}

/** Calls an Expo module's function as JS does, through the app context's modules, and waits for its answer. */
fun AppContext.callAsJs(module: String, function: String, vararg args: Any?): PromiseImpl {
  val result = PromiseImpl()
  // getValue throws if the module or function name is unknown, so the test fails at once.
  val component = registry.getValue(module).second.functions.getValue(function)
  val returned = component.callFromJs(this, args.toList(), object : expo.modules.kotlin.Promise {
    override fun resolve(value: Any?) = result.resolve(value)

    override fun reject(code: String, message: String?, cause: Throwable?) = result.reject(code, message, cause)
  })
  // A sync function answers at once.
  if (component is expo.modules.kotlin.functions.SyncFunctionComponent) result.resolve(returned)
  return result.await()
}
