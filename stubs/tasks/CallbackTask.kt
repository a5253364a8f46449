// Stand-in for a library task run on a callback.
package tasks

fun interface CallbackTask {
  fun execute()
}
