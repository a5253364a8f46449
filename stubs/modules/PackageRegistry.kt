// Stand-in for Expo's ExpoModulesPackage list of the app's Expo packages.
package modules

import expo.modules.core.interfaces.Package

object PackageRegistry {
  fun packages(): List<Package> = emptyList()
}
