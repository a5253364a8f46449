// Stand-in for a library wrapper over a DataSource.
package app.wrapper

import app.source.DataSource

class SourceWrapper(val source: DataSource)
