// Stand-in for Expo's ExpoModulesPackage list of the app's Expo packages: it reads the generated
// package list by its class name, as Expo does.
package modules

import expo.modules.core.interfaces.Package

object PackageRegistry {
  @Suppress("UNCHECKED_CAST")
  fun packages(): List<Package> =
    Class.forName("C6.c_2").getMethod("getPackageList").invoke(null) as List<Package>
}
