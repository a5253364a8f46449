// Stand-ins for Expo's function components: a JS function's name, argument types and body.
package expo.modules.kotlin.functions

import expo.modules.kotlin.Promise
import expo.modules.kotlin.types.AnyType

abstract class FunctionComponent(val name: String, val desiredArgsTypes: Array<AnyType>) {
  var queue: Queues = Queues.DEFAULT
    private set

  fun runOnQueue(queue: Queues) = apply { this.queue = queue }
}

/** A function JS calls and gets the answer from at once. */
class SyncFunctionComponent(name: String, desiredArgsTypes: Array<AnyType>, val body: (Array<Any?>) -> Any?) :
  FunctionComponent(name, desiredArgsTypes)

/** An async function whose answer resolves the JS promise. */
open class AsyncFunctionComponent(name: String, desiredArgsTypes: Array<AnyType>, val body: (Array<Any?>) -> Any?) :
  FunctionComponent(name, desiredArgsTypes)

/** An async function that settles the JS promise itself. */
class AsyncFunctionWithPromiseComponent(name: String, desiredArgsTypes: Array<AnyType>, val body: (Array<Any?>, Promise) -> Unit) :
  FunctionComponent(name, desiredArgsTypes)
