// API-35 outline under the short name the tree uses: a widget's picker preview.
package androidx.core.view

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.widget.RemoteViews

object u0_2 {
  @JvmStatic fun b(manager: AppWidgetManager, provider: ComponentName, views: RemoteViews): Boolean =
    manager.setWidgetPreview(provider, AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN, views)
}
