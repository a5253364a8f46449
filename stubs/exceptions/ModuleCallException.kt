// Stand-in for Expo's FunctionCallException: a function's failure with its function and module names.
package exceptions

import expo.modules.kotlin.exception.CodedException

class ModuleCallException(message: String, cause: CodedException) : CodedException(cause.code, message, cause) {
  constructor(functionName: String, moduleName: String, cause: CodedException) :
    this("Call to function '$moduleName.$functionName' has been rejected.\n→ Caused by: ${cause.message}", cause)
}
