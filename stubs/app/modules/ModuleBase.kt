// Stand-in for an Expo module's base as an app-context owner.
package app.modules

class ModuleBase(@JvmField val appContext: AppContextBinder)

interface AppContextBinder {
  fun bind(module: ModuleBase): Any?
}
