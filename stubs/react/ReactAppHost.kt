// Stand-in for React Native's ReactApplication: the application that owns the React host.
package react

import com.facebook.react.ReactHost

interface ReactAppHost {
  val reactHost: ReactHost
}
