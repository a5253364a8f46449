// Stand-in for Expo's legacy coded exception.
package app.failures

open class ModuleException(message: String?, cause: Throwable? = null) : Exception(message, cause)
