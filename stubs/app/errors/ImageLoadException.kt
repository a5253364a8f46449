// Stand-in for Expo's image loading error.
package app.errors

import expo.modules.kotlin.exception.CodedException
import java.io.File

class ImageLoadException(message: String, cause: Throwable?) : CodedException("ERR_IMAGE_LOAD", message, cause) {
  constructor(file: File, cause: Throwable) : this("Could not load the image '$file'", cause)
}
