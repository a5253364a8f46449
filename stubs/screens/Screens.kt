// Stand-ins for react-native-screens' fragment wrappers and screen activity state.
package screens

interface FragmentWrapper {
  fun getFragment(): Any
}

abstract class StackFragmentWrapper : FragmentWrapper

enum class ScreenActivityState { INACTIVE, TRANSITIONING_OR_BELOW_TOP, ON_TOP }

abstract class ScreenFragmentBase : FragmentWrapper {
  abstract fun getScreen(): Screen

  interface Screen {
    fun getActivityState(): ScreenActivityState?
  }
}
