// API-31 outline under the short name the tree uses: RemoteViews that follow the widget's size.
package com.facebook.react.uimanager

import android.util.SizeF
import android.widget.RemoteViews

object c_2 {
  @JvmStatic fun j(viewsBySize: Map<SizeF, RemoteViews>): RemoteViews = RemoteViews(viewsBySize)
}
