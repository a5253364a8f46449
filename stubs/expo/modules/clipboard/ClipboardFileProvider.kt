// Stand-in for expo-clipboard's file provider: its path-strategy cache and device root.
package expo.modules.clipboard

import java.io.File
import providerpaths.FileProviderPaths

object ClipboardFileProvider {
  @JvmField val pathStrategyCache = HashMap<String, FileProviderPaths>()
  @JvmField val deviceRoot = File("/")
}
