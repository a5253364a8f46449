// Kotlin's createCoroutineUnintercepted under a short name the tree uses: the block is the
// continuation a sequence-builder iterator runs.
package t5

object b_2 {
  /** A trace section name, cut to the 127 characters Trace allows. */
  @JvmStatic fun P(name: String): String = name.take(127)

  @JvmStatic fun j(receiver: Any?, completion: Any?, block: Any?): Any? = block
}
