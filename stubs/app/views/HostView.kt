// Stand-in for React Native's surface view.
package app.views

import android.view.View

class HostView(@JvmField val contentView: View)
