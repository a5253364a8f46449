// Kotlin's Ref.BooleanRef under the name the tree uses.
package refs

class BoolRef {
  @JvmField var element = false
}
