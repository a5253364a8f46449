// Stand-in for Expo's JNI promise: `a` tells that it has already been settled.
package expo.modules.kotlin.jni

import expo.modules.kotlin.Promise

class PromiseImpl(private val target: Promise) : Promise {
  @JvmField var a = false

  override fun resolve(value: Any?) {
    a = true
    target.resolve(value)
  }

  override fun reject(code: String, message: String?, cause: Throwable?) {
    a = true
    target.reject(code, message, cause)
  }
}
