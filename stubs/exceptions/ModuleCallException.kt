// Stand-in for Expo's FunctionCallException: a function's failure with its function and module names.
package exceptions

import expo.modules.kotlin.exception.CodedException

class ModuleCallException(functionName: String, moduleName: String, cause: CodedException) :
  CodedException(cause.code, "Call to function '$moduleName.$functionName' has been rejected.\n→ Caused by: ${cause.message}", cause)
