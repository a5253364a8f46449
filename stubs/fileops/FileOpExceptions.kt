// Stand-ins for Fresco's FileUtils exceptions.
package fileops

import java.io.IOException

class DirectoryCreationException(path: String) : IOException(path)

class FileRenameException(message: String) : IOException(message)

class MissingParentDirectoryException(path: String) : IOException(path)
