/*
 * Runs a print request as a suspend function that takes a scope and an argument array. The variant
 * is fixed at construction and chooses the path. Both paths read the first argument as
 * PrintOptions.
 */
package app.print.bridge

import app.dispatch2.CoroutineTask
import expo.modules.print.PrintOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend-Block fuer den Druck:
 * Variante 0 fuehrt [CoroutineTask] auf dem Main-Dispatcher aus,
 * jede andere Variante ruft [PrintModule.print] auf und liefert dessen Ergebnis.
 */
class PrintSuspendLambda(
    val variant: Int,
    val module: PrintModule,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, arguments: Array<Any?>): Any? {
        return when (variant) {
            0 -> {
                val options = arguments[0] as PrintOptions
                // Variant 0 runs a CoroutineTask in the Main dispatcher context and suspends until
                // it finishes, then returns Unit instead of the task's result.
                withContext(
                    Dispatchers.Main,
                    CoroutineTask(
                        options,
                        module,
                        null,
                        2,
                    ),
                )
                Unit
            }
            else -> {
                val options = arguments[0] as PrintOptions
                // Any other variant, such as 1, returns PrintModule.print's result directly,
                // without switching dispatcher here.
                PrintModule.print(module, options)
            }
        }
    }
}
