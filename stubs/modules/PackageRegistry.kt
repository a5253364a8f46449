// Stand-in for Expo's ExpoModulesPackage list of the app's Expo packages, read once through the
// holder's lazy list.
package modules

import expo.modules.core.interfaces.Package
import items.ItemsHolder

object PackageRegistry {
  @Suppress("UNCHECKED_CAST")
  fun packages(): List<Package> = ItemsHolder.items.value as List<Package>
}
