// Stand-in for AndroidX's OnBackPressedDispatcherOwner.
package app.activity

interface BackPressOwner {
  val backDispatcher: BackDispatcher?
}

fun interface BackDispatcher {
  fun handleBack()
}
