// Stand-in for Expo's ExpoModulesPackage list holder: its lazy body is the app's package-list supplier.
package items

import app.factory.SwitchSupplier

object ItemsHolder {
  @JvmField val items: Lazy<List<*>> = lazy { SwitchSupplier(1).invoke() as List<*> }
}
