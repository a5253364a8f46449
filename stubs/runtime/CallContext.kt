// Stand-in for Expo's AppContext as the merged call path names it.
package runtime

class CallContext(val appContext: expo.modules.kotlin.AppContext)
