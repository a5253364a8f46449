// Kotlin's Ref.ObjectRef under the name the tree uses (the int is R8's merged-class id).
package refs

class ObjectRef(@Suppress("UNUSED_PARAMETER") id: Int) {
  @JvmField var element: Any? = null
}
