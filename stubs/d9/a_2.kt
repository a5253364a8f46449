// Kotlin's Function0 under the short name the tree uses.
package d9

interface a_2 : callbacks.ClickHandler
