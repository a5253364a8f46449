// Stand-in for expo-splash-screen's module: it registers the tree's bodies (app/startup) under the
// library's names. There is no splash screen view in this build (see D7.d_2).
package K8

import app.startup.SplashScreenFunction
import app.startup.UnitFunction
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.functions.SyncFunctionComponent
import expo.modules.kotlin.functions.AsyncFunctionComponent
import expo.modules.splashscreen.SplashScreenOptions

class f_2 : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoSplashScreen")
    // The body launches its block and hands back the job, which JS does not see.
    register(SyncFunctionComponent("setOptions", arrayOf(anyType<SplashScreenOptions>())) { SplashScreenFunction(this@f_2, 1).invoke(it); null })
    register(AsyncFunctionComponent("preventAutoHideAsync", arrayOf()) { SplashScreenFunction(this@f_2, 0).invoke(it) })
    register(SyncFunctionComponent("hide", arrayOf()) { UnitFunction(0).invoke(it) })
    register(AsyncFunctionComponent("hideAsync", arrayOf()) { UnitFunction(1).invoke(it) })
    register(AsyncFunctionComponent("internalPreventAutoHideAsync", arrayOf()) { UnitFunction(this@f_2).invoke(it) })
    register(AsyncFunctionComponent("internalMaybeHideAsync", arrayOf()) { UnitFunction(3).invoke(it) })
  }
}
