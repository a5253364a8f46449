// kotlinx.coroutines' launch under the short name the tree uses.
package ya

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object y_2 {
  /**
   * Ignores mask; a null context or start becomes launch's own defaults, EmptyCoroutineContext or
   * CoroutineStart.DEFAULT.
   */
  @JvmStatic fun m(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
    scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
}
