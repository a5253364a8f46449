// Stand-in for a library pattern the error-report cases read and no job uses.
package reports

import text.TextPattern

object ReportHelper {
  @JvmField val PATTERN = TextPattern("\\s+")
}
