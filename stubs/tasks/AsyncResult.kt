// Stand-ins for Bolts' Task (React Native's async result), its continuation and completion source.
package tasks

import futures.CompletableResult

class AsyncResult {
  @JvmField val lock = Any()
  @JvmField var completed = false
  @JvmField val continuations = mutableListOf<ResultContinuation>()
  var error: Exception? = null
}

class ResultContinuation(private val target: CompletableResult, private val kind: Int) {
  fun then(result: AsyncResult) {
    result.error?.let { target.setError(it) }
  }
}
