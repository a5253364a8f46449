// Kotlin's Sequence under the short name the tree uses.
package va

interface j : Sequence<Any?>
