// Stand-in for Fresco's FileUtils.FileDeleteException.
package fileerrors

import java.io.IOException

class FileDeletionException(path: String) : IOException(path)
