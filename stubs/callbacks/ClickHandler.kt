// Kotlin's Function0 under the name the tree uses.
package callbacks

interface ClickHandler : () -> Any?
