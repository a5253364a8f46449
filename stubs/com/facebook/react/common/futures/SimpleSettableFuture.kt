// Stand-in for React Native's SimpleSettableFuture.
package com.facebook.react.common.futures

/**
 * Only holds a result or exception; React Native's is a Future that callers can wait on.
 */
class SimpleSettableFuture {
  var result: Any? = null
  var exception: Exception? = null
}
