// Kotlin's createCoroutineUnintercepted under a short name the tree uses: the block is the
// continuation a sequence-builder iterator runs.
package t5

object b_2 {
  @JvmStatic fun j(receiver: Any?, completion: Any?, block: Any?): Any? = block
}
