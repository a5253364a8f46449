// Stand-in for expo-modules-core's older coded exception, which Expo's call path converts.
package errors

open class NativeException(message: String?, cause: Throwable?) : Exception(message, cause)
