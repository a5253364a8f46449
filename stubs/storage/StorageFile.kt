// Stand-in for AndroidX's DocumentFile as the tree reads it.
package storage

abstract class StorageFile {
  abstract fun isFile(): Boolean

  abstract fun length(): Long
}
