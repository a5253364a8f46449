// Stand-in for React Native's legacy ReactInstanceManager: the state its context-creation step reads.
package reactinstance

class InstanceManager(@JvmField val exceptionHandler: ExceptionHandler) {
  @JvmField var destroying: Boolean? = false
  @JvmField var creatingContext = false
  @JvmField var currentContext: Any? = null

  fun interface ExceptionHandler {
    fun handleException(e: Exception)
  }
}
