// Stand-in for React Native's MessageQueueThreadImpl: `a` runs a callable into a future.
package com.facebook.react.bridge.queue

import com.facebook.react.common.futures.SimpleSettableFuture
import java.util.concurrent.Callable

class MessageQueueThreadImpl {
  companion object {
    /** Settles the future with no value. */
    @JvmStatic fun a(future: SimpleSettableFuture) {
      future.result = null
    }

    @JvmStatic fun a(future: SimpleSettableFuture, callable: Callable<*>) {
      try {
        future.result = callable.call()
      } catch (e: Exception) {
        future.exception = e
      }
    }
  }
}
