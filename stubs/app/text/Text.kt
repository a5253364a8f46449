// Kotlin's Regex under the name the tree uses.
package app.text

import java.util.regex.Pattern

class PatternHolder(val pattern: Pattern)
