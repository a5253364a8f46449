// Stand-in for Expo's holder of one module instance.
package app.loading

class ModuleHolder(val module: Any?)
