// Stand-in for Expo's bridge module.
package expo.modules.kotlin

class ExpoBridgeModule {
  companion object {
    @JvmStatic fun a(module: ExpoBridgeModule): Any? = null
  }
}
