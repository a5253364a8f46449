/*
 * Shared base for home-screen widget providers. Each callback passes getClass(), so the helpers
 * act on the concrete subclass registered with the system. onUpdate first refreshes provider-level
 * state through WidgetUpdater, then re-renders each given widget id through HomeWidgetRenderer. A
 * custom pinned broadcast re-runs onUpdate over every id bound to this provider. A size change is
 * logged and then rendered again. When hasAnyWidgets reports no widgets left, the cached display
 * snapshot is removed.
 */
package app.alarm;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public abstract class HomeWidgetProvider extends AppWidgetProvider {
    /**
     * Final, so subclasses keep this update order and can't replace it.
     */
    public final void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        // Reading the field makes sure the class is initialised.
        ExecutorService executor = WidgetUpdater.executor;
        WidgetUpdater.updateProvider(context, getClass());
        int length = appWidgetIds.length;
        int i = 0;
        while (i < length) {
            int appWidgetId = appWidgetIds[i];
            // Same initialising read as above, repeated on each pass of the loop.
            ExecutorService rendererExecutor = HomeWidgetRenderer.executor;
            HomeWidgetRenderer.updateWidget(context, manager, getClass(), appWidgetId);
            i++;
        }
    }

    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Calling super first lets AppWidgetProvider dispatch the standard actions to onUpdate,
        // onAppWidgetOptionsChanged and onDisabled before the custom action is checked.
        super.onReceive(context, intent);
        if (Intrinsics.areEqual(intent.getAction(), "com.syvato.zhichao.HOME_WIDGET_PINNED")) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName provider = new ComponentName(context, this.getClass());
            // Fetches every id bound to this provider class, so all of its widgets are
            // re-rendered, not only the one just pinned.
            int[] intArray = manager.getAppWidgetIds(provider);
            Intrinsics.checkNotNull(intArray);
            onUpdate(context, manager, intArray);
            return;
        }
    }

    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int appWidgetId, Bundle newOptions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(newOptions, "newOptions");
        // Reading the field makes sure the class is initialised.
        ExecutorService executor = HomeWidgetRenderer.executor;
        HomeWidgetRenderer.logWidgetSize(context, "options-callback", this.getClass(), appWidgetId, newOptions);
        HomeWidgetRenderer.updateWidget(context, manager, this.getClass(), appWidgetId);
    }

    public final void onDisabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onDisabled(context);
        // The snapshot is dropped only when hasAnyWidgets finds none; disabling one provider while
        // another still has widgets keeps it.
        if (!HomeWidgetRegistry.hasAnyWidgets(context)) {
            context.getSharedPreferences("zhichao_home_widgets", 0).edit().remove("display_snapshot_v1").apply();
        }
    }
}
