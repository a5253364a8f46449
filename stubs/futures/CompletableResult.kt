// Stand-in for Bolts' TaskCompletionSource.
package futures

class CompletableResult {
  var cancelled = false
    private set
  var failure: Exception? = null
    private set

  /**
   * Neither setter here checks for an earlier result, so a later call overwrites or adds to it;
   * Bolts' TaskCompletionSource throws IllegalStateException from setCancelled or setError once
   * its task has already completed.
   */
  fun setCancelled() {
    cancelled = true
  }

  fun setError(e: Exception) {
    failure = e
  }
}
