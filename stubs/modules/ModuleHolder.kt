// Stand-in for Expo's holder of a module and its definition entries.
package modules

class ModuleHolder(@JvmField val definition: Definition) {
  class Definition(@JvmField val entries: Iterable<*>) {
    @JvmField var events: support.ValueHolder? = null
  }

  @JvmField var module: RuntimeModule? = null
  @JvmField var isJsObjectCreated = false
  @JvmField var jsObject: Lazy<Any?> = lazy { null }

  interface RuntimeModule {
    fun getRuntime(): bridge.AppRuntime
  }
}
