// Kotlin's Unit under the name the tree uses.
package lang

object Unit
