// Stand-in for Expo's NativeModulesProxy (the legacy module proxy).
package expo.modules.adapters.react

class NativeModulesProxy {
  /** The Kotlin module registry's app context, whose error manager (n) reports view errors. */
  fun getKotlinInteropModuleRegistry(): Registry = Registry()

  class Registry {
    @JvmField val a = Holder()
  }

  class Holder {
    @JvmField val n: Lazy<Any?> = lazy { null }
  }
}
