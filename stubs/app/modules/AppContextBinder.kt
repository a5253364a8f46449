// Stand-in for the app context an Expo module is bound to, with its legacy module registry.
package app.modules

interface AppContextBinder {
  fun bind(module: ModuleBase): Any?

  val moduleRegistry: ModuleRegistry
}

/** Legacy Expo modules by the interface class they export. */
class ModuleRegistry(val modules: Map<Class<*>, Any?>)
