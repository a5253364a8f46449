// Stand-ins for Expo's function components: a JS function's name, argument types and body.
package expo.modules.kotlin.functions

import app.access.NativeAccess
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.UnexpectedException
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.types.AnyType
import introspection.Types
import kotlinx.coroutines.launch

abstract class FunctionComponent(val name: String, val desiredArgsTypes: Array<AnyType>) {
  var queue: Queues = Queues.DEFAULT
    private set

  /**
   * The queue is only stored, since callFromJs never reads it: non-coroutine bodies run on the
   * caller's thread, unlike Expo, where MAIN moves an async body onto the main thread.
   */
  fun runOnQueue(queue: Queues) = apply { this.queue = queue }

  /**
   * Runs the function as JS calls it: each argument converted to its declared type by the app
   * context's converters, and the answer made a JS value. A sync function's answer is returned; an
   * async one's goes to promise, as does a failure to convert its arguments.
   */
  fun callFromJs(appContext: AppContext, args: List<Any?>, promise: Promise): Any? {
    val jsPromise = object : Promise, promises.PromiseHandle, bridge.JsPromise, u7.m_2 {
      override fun resolve(value: Any?) = promise.resolve(toJsValue(value))

      override fun reject(code: String, message: String?, cause: Throwable?) = promise.reject(code, message, cause)
    }
    val values = try {
      Array(desiredArgsTypes.size) { index ->
        appContext.converters.obtainConverter(NativeAccess.toDescriptor(desiredArgsTypes[index].kType))
          .convert(args.getOrNull(index), appContext, false)
      }
    } catch (e: CodedException) {
      if (this is SyncFunctionComponent) throw e
      jsPromise.reject(e)
      return null
    }
    when (this) {
      is SyncFunctionComponent -> return toJsValue(body(values))
      is AsyncFunctionWithPromiseComponent -> body(values, jsPromise)
      is CoroutineFunctionComponent -> kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default).launch {
        try {
          jsPromise.resolve(body(this, values))
        } catch (e: CodedException) {
          jsPromise.reject(e)
        } catch (e: Exception) {
          jsPromise.reject(UnexpectedException(e))
        }
      }
      is AsyncFunctionComponent -> try {
        jsPromise.resolve(body(values))
      } catch (e: CodedException) {
        jsPromise.reject(e)
      } catch (e: Exception) {
        jsPromise.reject(UnexpectedException(e))
      }
    }
    return null
  }

  companion object {
    /** A native answer as JS sees it: a record becomes an object of its @Field properties, read through its descriptor. */
    @JvmStatic fun toJsValue(value: Any?): Any? = when (value) {
      is Record -> Types.descriptorOf(value.javaClass)?.let { descriptor ->
        descriptor.properties.mapNotNull { property ->
          val field = property.annotations.firstOrNull { it.annotationType == Field::class.java } ?: return@mapNotNull null
          ((field.arguments["key"] as? String)?.ifEmpty { null } ?: property.name) to toJsValue(property.get(value))
        }.toMap()
      } ?: value
      is Collection<*> -> value.map { toJsValue(it) }
      is Map<*, *> -> value.mapValues { toJsValue(it.value) }
      is Enum<*> -> value.name
      Unit -> null
      else -> value
    }
  }
}

/** A function JS calls and gets the answer from at once. */
class SyncFunctionComponent(name: String, desiredArgsTypes: Array<AnyType>, val body: (Array<Any?>) -> Any?) :
  FunctionComponent(name, desiredArgsTypes)

/** An async function whose answer resolves the JS promise. */
open class AsyncFunctionComponent(name: String, desiredArgsTypes: Array<AnyType>, val body: (Array<Any?>) -> Any?) :
  FunctionComponent(name, desiredArgsTypes)

/** An async function whose body is a coroutine (Expo's `Coroutine` functions), run off the main thread. */
class CoroutineFunctionComponent(name: String, desiredArgsTypes: Array<AnyType>, val body: suspend (kotlinx.coroutines.CoroutineScope, Array<Any?>) -> Any?) :
  FunctionComponent(name, desiredArgsTypes)

/** An async function that settles the JS promise itself. */
class AsyncFunctionWithPromiseComponent(name: String, desiredArgsTypes: Array<AnyType>, val body: (Array<Any?>, Promise) -> Unit) :
  FunctionComponent(name, desiredArgsTypes)
