// Stand-in for Expo's module definition builder: the module's name, events and functions, each
// function with the Kotlin types of its arguments so JS values can be converted to them.
@file:Suppress("FunctionName", "UNCHECKED_CAST")
package expo.modules.kotlin.modules

import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.AsyncFunctionComponent
import expo.modules.kotlin.functions.AsyncFunctionWithPromiseComponent
import expo.modules.kotlin.functions.FunctionComponent
import expo.modules.kotlin.functions.SyncFunctionComponent
import expo.modules.kotlin.types.AnyType
import kotlin.reflect.typeOf

class ModuleDefinitionData(val name: String, val functions: Map<String, FunctionComponent>, val eventNames: List<String>)

inline fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder(this).apply(block).build()

class ModuleDefinitionBuilder(val module: Module?) {
  var name: String? = null
  val functions = LinkedHashMap<String, FunctionComponent>()
  val eventNames = mutableListOf<String>()

  fun Name(name: String) {
    this.name = name
  }

  fun Events(vararg names: String) {
    eventNames += names
  }

  fun <T : FunctionComponent> register(component: T): T {
    functions[component.name] = component
    return component
  }

  /**
   * A module without Name fails here, whereas Expo's builder falls back to the module class's
   * simple name.
   */
  fun build() = ModuleDefinitionData(requireNotNull(name) { "a module needs a Name" }, functions, eventNames)

  inline fun <reified T> anyType(): AnyType = AnyType { typeOf<T>() }

  @JvmName("FunctionWithoutArgs")
  inline fun Function(name: String, crossinline body: () -> Any?): SyncFunctionComponent =
    register(SyncFunctionComponent(name, arrayOf()) { body() })

  @JvmName("AsyncFunctionWithoutArgs")
  inline fun AsyncFunction(name: String, crossinline body: () -> Any?): FunctionComponent {
    return register(AsyncFunctionComponent(name, arrayOf()) { body() })
  }

  inline fun <reified R, reified P0> Function(name: String, crossinline body: (P0) -> R): SyncFunctionComponent =
    register(SyncFunctionComponent(name, arrayOf(anyType<P0>())) { body(it[0] as P0) })

  inline fun <reified R, reified P0> AsyncFunction(name: String, crossinline body: (P0) -> R): FunctionComponent {
    if (P0::class == Promise::class) {
      return register(AsyncFunctionWithPromiseComponent(name, arrayOf()) { args, promise -> body(promise as P0) })
    }
    return register(AsyncFunctionComponent(name, arrayOf(anyType<P0>())) { body(it[0] as P0) })
  }

  inline fun <reified R, reified P0, reified P1> Function(name: String, crossinline body: (P0, P1) -> R): SyncFunctionComponent =
    register(SyncFunctionComponent(name, arrayOf(anyType<P0>(), anyType<P1>())) { body(it[0] as P0, it[1] as P1) })

  inline fun <reified R, reified P0, reified P1> AsyncFunction(name: String, crossinline body: (P0, P1) -> R): FunctionComponent {
    if (P1::class == Promise::class) {
      return register(AsyncFunctionWithPromiseComponent(name, arrayOf(anyType<P0>())) { args, promise -> body(args[0] as P0, promise as P1) })
    }
    return register(AsyncFunctionComponent(name, arrayOf(anyType<P0>(), anyType<P1>())) { body(it[0] as P0, it[1] as P1) })
  }

  inline fun <reified R, reified P0, reified P1, reified P2> Function(name: String, crossinline body: (P0, P1, P2) -> R): SyncFunctionComponent =
    register(SyncFunctionComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>())) { body(it[0] as P0, it[1] as P1, it[2] as P2) })

  inline fun <reified R, reified P0, reified P1, reified P2> AsyncFunction(name: String, crossinline body: (P0, P1, P2) -> R): FunctionComponent {
    if (P2::class == Promise::class) {
      return register(AsyncFunctionWithPromiseComponent(name, arrayOf(anyType<P0>(), anyType<P1>())) { args, promise -> body(args[0] as P0, args[1] as P1, promise as P2) })
    }
    return register(AsyncFunctionComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>())) { body(it[0] as P0, it[1] as P1, it[2] as P2) })
  }

  inline fun <reified R, reified P0, reified P1, reified P2, reified P3> Function(name: String, crossinline body: (P0, P1, P2, P3) -> R): SyncFunctionComponent =
    register(SyncFunctionComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>(), anyType<P3>())) { body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3) })

  inline fun <reified R, reified P0, reified P1, reified P2, reified P3> AsyncFunction(name: String, crossinline body: (P0, P1, P2, P3) -> R): FunctionComponent {
    if (P3::class == Promise::class) {
      return register(AsyncFunctionWithPromiseComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>())) { args, promise -> body(args[0] as P0, args[1] as P1, args[2] as P2, promise as P3) })
    }
    return register(AsyncFunctionComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>(), anyType<P3>())) { body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3) })
  }

  inline fun <reified R, reified P0, reified P1, reified P2, reified P3, reified P4> Function(name: String, crossinline body: (P0, P1, P2, P3, P4) -> R): SyncFunctionComponent =
    register(SyncFunctionComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>(), anyType<P3>(), anyType<P4>())) { body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3, it[4] as P4) })

  inline fun <reified R, reified P0, reified P1, reified P2, reified P3, reified P4> AsyncFunction(name: String, crossinline body: (P0, P1, P2, P3, P4) -> R): FunctionComponent {
    if (P4::class == Promise::class) {
      return register(AsyncFunctionWithPromiseComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>(), anyType<P3>())) { args, promise -> body(args[0] as P0, args[1] as P1, args[2] as P2, args[3] as P3, promise as P4) })
    }
    return register(AsyncFunctionComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>(), anyType<P3>(), anyType<P4>())) { body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3, it[4] as P4) })
  }

  inline fun <reified R, reified P0, reified P1, reified P2, reified P3, reified P4, reified P5> Function(name: String, crossinline body: (P0, P1, P2, P3, P4, P5) -> R): SyncFunctionComponent =
    register(SyncFunctionComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>(), anyType<P3>(), anyType<P4>(), anyType<P5>())) { body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3, it[4] as P4, it[5] as P5) })

  inline fun <reified R, reified P0, reified P1, reified P2, reified P3, reified P4, reified P5> AsyncFunction(name: String, crossinline body: (P0, P1, P2, P3, P4, P5) -> R): FunctionComponent {
    if (P5::class == Promise::class) {
      return register(AsyncFunctionWithPromiseComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>(), anyType<P3>(), anyType<P4>())) { args, promise -> body(args[0] as P0, args[1] as P1, args[2] as P2, args[3] as P3, args[4] as P4, promise as P5) })
    }
    return register(AsyncFunctionComponent(name, arrayOf(anyType<P0>(), anyType<P1>(), anyType<P2>(), anyType<P3>(), anyType<P4>(), anyType<P5>())) { body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3, it[4] as P4, it[5] as P5) })
  }

}
