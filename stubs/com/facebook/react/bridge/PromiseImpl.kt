// Stand-in for React Native's PromiseImpl: settles once, with a value or a code and message.
package com.facebook.react.bridge

/**
 * Stores the outcome in fields, while React Native's PromiseImpl calls the resolve and reject
 * callbacks given to its constructor.
 */
class PromiseImpl : Promise {
  @Volatile var settled = false
    private set
  var value: Any? = null
    private set
  var code: String? = null
    private set
  var message: String? = null
    private set
  val rejected: Boolean get() = settled && code != null

  override fun resolve(value: Any?) = settle(value, null, null)

  override fun reject(code: String?, message: String?) = settle(null, code ?: "EUNSPECIFIED", message)

  override fun reject(code: String?, throwable: Throwable?) =
    settle(null, code ?: "EUNSPECIFIED", throwable?.message)

  override fun reject(code: String?, message: String?, throwable: Throwable?) =
    settle(null, code ?: "EUNSPECIFIED", message ?: throwable?.message)

  override fun reject(throwable: Throwable) = settle(null, "EUNSPECIFIED", throwable.message)

  @Synchronized
  private fun settle(value: Any?, code: String?, message: String?) {
    if (settled) return
    this.value = value
    this.code = code
    this.message = message
    settled = true
  }
}
