// Stand-in for Expo's ModuleHolder: a module with its JS object built on first use.
package app.runtime

import expo.modules.kotlin.jni.JavaScriptModuleObject
import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject

class ModuleEntry(@JvmField val name: String, @JvmField val module: EntryHolder) {
  @JvmField var initialized = false

  companion object {
    /**
     * Attaches nothing here, whereas Expo's ModuleHolder adds the module's members to jsObject.
     */
    @JvmStatic
    fun attachDecorators(entry: ModuleEntry, jsObject: JSDecoratorsBridgingObject, appContext: Any?, runtime: EntryRuntime) {}
  }
}

class EntryHolder(@JvmField val appContext: Any?, @JvmField val runtime: EntryRuntime)

class EntryRuntime(@JvmField val deallocator: Any?)
