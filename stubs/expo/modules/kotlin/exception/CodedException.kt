// Stand-in for Expo's coded exceptions: an error with the code JS sees.
package expo.modules.kotlin.exception

open class CodedException(val code: String, message: String?, cause: Throwable?) : Exception(message, cause) {
  /**
   * Subclasses that give no code all get this fixed one, while Expo's own class infers the code
   * from the class name.
   */
  constructor(message: String?, cause: Throwable? = null) : this("ERR_UNSPECIFIED_ANDROID_EXCEPTION", message, cause)
}

class UnexpectedException(message: String?, cause: Throwable? = null) : CodedException("ERR_UNEXPECTED", message, cause) {
  constructor(cause: Throwable) : this(cause.message, cause)
}
