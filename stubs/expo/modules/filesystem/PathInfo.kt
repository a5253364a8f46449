// Stand-in for expo-file-system's PathInfo record, as JS reads it: exists and isDirectory.
package expo.modules.filesystem

class PathInfo(val exists: Boolean, val isDirectory: Boolean?) :
  Map<String, Any?> by mapOf("exists" to exists, "isDirectory" to isDirectory)
