// expo-splash-screen's setOptions block, as the merged SplashScreenFunction names it: on the main
// thread it applies the options to the splash screen; with no splash screen view in this build, it
// keeps them as the ones applied.
package D7

import expo.modules.splashscreen.SplashScreenOptions
import kotlinx.coroutines.CoroutineScope

class d_2(kind: Int, continuation: Any?, private val options: SplashScreenOptions) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    applied = options
  }

  companion object {
    @JvmStatic @Volatile var applied: SplashScreenOptions? = null
  }
}
