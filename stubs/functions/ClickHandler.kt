// Kotlin's Function0 under the name the tree uses.
package functions

interface ClickHandler : () -> Any?
