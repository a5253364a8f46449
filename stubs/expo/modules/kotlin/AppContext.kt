// Stand-in for Expo's AppContext: the React context the app's Expo modules work in, and the
// modules themselves, made from the app's module list.
package expo.modules.kotlin

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import java.lang.ref.WeakReference

class AppContext(modulesProvider: ModulesProvider?, reactContext: ReactApplicationContext) {
  /** The React context, held weakly; f() reads it. */
  @JvmField val b = ReactContextHolder(WeakReference(reactContext))

  /** The same holder under the other name the merged code reads it by (`contextHolder.current()`). */
  @JvmField val contextHolder = b

  val reactContext: ReactApplicationContext? get() = b.f()

  /** The main-thread coroutine scope modules launch UI work in. */
  @JvmField val h = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main + kotlinx.coroutines.SupervisorJob())

  /** The React context, as the merged code reads it (`e()`, and `b().a`, a weak reference). */
  fun e(): ReactApplicationContext? = reactContext

  fun b(): ContextReference = ContextReference(WeakReference(reactContext))

  class ContextReference(@JvmField val a: WeakReference<out android.content.Context?>)

  val currentActivity: Activity? get() = reactContext?.currentActivity

  /** The converters of JS values into the types the modules' functions declare. */
  val converters = app.converters.OverlayContainer()

  /** The app's Expo modules with their definitions, by the name JS uses. */
  val registry: Map<String, Pair<Module, ModuleDefinitionData>> =
    modulesProvider?.getModulesList().orEmpty().map { cls ->
      val module = cls.getDeclaredConstructor().newInstance()
      module.appContext = this
      val definition = module.definition()
      definition.name to (module to definition)
    }.toMap()

  class ReactContextHolder(private val context: WeakReference<ReactApplicationContext>) {
    fun f(): ReactApplicationContext? = context.get()

    fun current(): ReactApplicationContext? = f()
  }
}
