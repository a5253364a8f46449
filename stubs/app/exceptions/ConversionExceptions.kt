// Stand-ins for Expo's record conversion errors.
package app.exceptions

import expo.modules.kotlin.exception.CodedException

/** A field's value could not be converted to the field's type. */
class FieldCastException(fieldName: String, fieldType: app.types.TypeDescriptor, value: Any?, cause: CodedException) :
  CodedException("ERR_FIELD_CAST",
    "Cannot cast '$value' for field '$fieldName' (${fieldType.type.javaType()?.simpleName}): ${cause.message}", cause)

/** A required field is missing; the second argument is the mask of the Kotlin default-argument call. */
class MissingFieldException(fieldName: String, @Suppress("UNUSED_PARAMETER") mask: Int) :
  CodedException("ERR_FIELD_REQUIRED", "Value for field '$fieldName' is required, got nil", null)
