// Expo's Module under the name the merged file-system code uses.
package modules

abstract class ModuleBase : expo.modules.kotlin.modules.Module()
