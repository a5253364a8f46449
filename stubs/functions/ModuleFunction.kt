// Stand-in for Expo's AsyncFunctionComponent as its merged call path sees it.
package functions

import expo.modules.kotlin.jni.PromiseImpl
import runtime.CallContext

abstract class ModuleFunction(@JvmField val functionName: String) {
  abstract fun call(args: Array<Any?>, promise: PromiseImpl, context: CallContext)
}
