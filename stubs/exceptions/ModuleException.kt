// Stand-in for Expo's coded module errors, picked by kind; 7 is a lost React context.
package exceptions

import expo.modules.kotlin.exception.CodedException

class ModuleException(kind: Int) : CodedException(
  if (kind == 7) "ERR_REACT_CONTEXT_LOST" else "ERR_MODULE_$kind",
  if (kind == 7) "The React Native context has been lost" else "Module error $kind",
  null,
)
