// Stand-in for a library completion callback.
package app.async

interface CompletionCallback {
  fun complete(result: Any?)
}
