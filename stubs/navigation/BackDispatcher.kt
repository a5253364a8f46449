// Stand-ins for AndroidX's OnBackPressedDispatcher and its back-invoker observer.
package navigation

class BackDispatcher

class BackInvokerObserver(val dispatcher: BackDispatcher, val kind: Int, val owner: Any)
