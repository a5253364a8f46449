// Stand-in for an expo-file-system error picked by code.
package errors

class CodedException(val code: Int) : Exception("error $code")
