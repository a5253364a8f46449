// Stand-in for expo-print's write failure.
package app.print.error

class PrintFailure(url: String, cause: Throwable) : Exception("Could not print $url", cause)
