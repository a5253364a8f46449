// Stand-in for Play services' TaskCompletionSource.
package completion

class CompletionSource {
  @JvmField val task = Task()

  /**
   * Overwrites any earlier result, unlike Play services, where setting a result on an already
   * finished task throws.
   */
  fun setResult(result: Any?) {
    task.result = result
  }

  class Task {
    var result: Any? = null
    var exception: Exception? = null
  }
}
