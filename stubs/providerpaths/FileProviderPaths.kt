// Stand-in for expo-clipboard's provider path strategy: named roots of one authority.
package providerpaths

import java.io.File

class FileProviderPaths(val authority: String) {
  val roots = HashMap<String, File>()
}
