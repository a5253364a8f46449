// Stand-in for Expo's JSI module object; no JS runtime is part of this build.
package expo.modules.kotlin.jni

import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject

class JavaScriptModuleObject(val deallocator: Any?, val name: String) {
  /**
   * Installs nothing here, unlike Expo's.
   */
  fun decorate(jsObject: JSDecoratorsBridgingObject) {}

  /** Whether the JS runtime behind it was torn down. */
  fun a(): Boolean = true
}
