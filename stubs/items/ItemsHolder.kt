// Stand-in for Expo's ExpoModulesPackage list holder.
package items

import modules.PackageRegistry

object ItemsHolder {
  @JvmField val items: Lazy<List<*>> = lazy { PackageRegistry.packages() }
}
