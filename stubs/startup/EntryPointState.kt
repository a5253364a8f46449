// Stand-in for React Native's DefaultNewArchitectureEntryPoint state.
package startup

import release.ReleaseChannel

object EntryPointState {
  var releaseChannel: ReleaseChannel = ReleaseChannel.STABLE
  var loaded: Boolean = false
}
