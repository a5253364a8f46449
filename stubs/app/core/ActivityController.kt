// Stand-ins for Expo's activity provider and missing-module error.
package app.core

class ActivityController(@JvmField val appContext: ControllerContext)

class ControllerContext(@JvmField val registry: ModuleRegistry)

class ModuleRegistry(@JvmField val modules: Map<Class<*>, Any?>)

class MissingModuleException(val kind: Int) : RuntimeException("module missing ($kind)")
