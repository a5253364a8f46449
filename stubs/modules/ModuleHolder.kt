// Stand-in for Expo's holder of a module and its definition entries.
package modules

class ModuleHolder(@JvmField val definition: Definition) {
  class Definition(@JvmField val entries: Iterable<*>)
}
