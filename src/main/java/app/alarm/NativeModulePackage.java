/*
 * Registers the app's native modules with React Native. createNativeModules builds one new
 * instance of each of nine modules, all bound to the given ReactApplicationContext, and
 * createViewManagers adds no view managers. The package only constructs modules; what each module
 * does lives in its own class.
 */
package app.alarm;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.syvato.zhichao.AppBuildIdentityModule;
import com.syvato.zhichao.AppUpdateModule;
import com.syvato.zhichao.CalendarIntentModule;
import com.syvato.zhichao.ContentUriFileModule;
import com.syvato.zhichao.FocusGuardModule;
import com.syvato.zhichao.FocusLockModule;
import com.syvato.zhichao.HomeWidgetModule;
import com.syvato.zhichao.PlanAlarmModule;
import com.syvato.zhichao.SystemAlarmModule;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class NativeModulePackage implements com.facebook.react.ReactPackage {
    @Override
    public List createViewManagers(ReactApplicationContext context) {
        return CollectionsKt.emptyList();
    }

    @Override
    public List createNativeModules(ReactApplicationContext reactContext) {
        Intrinsics.checkNotNullParameter(reactContext, "reactContext");
        // Every call creates new module objects, so no instance is shared between contexts.
        return CollectionsKt.listOf(new ReactContextBaseJavaModule[]{
                new PlanAlarmModule(reactContext),
                new FocusLockModule(reactContext),
                new FocusGuardModule(reactContext),
                new CalendarIntentModule(reactContext),
                new SystemAlarmModule(reactContext),
                new HomeWidgetModule(reactContext),
                new AppUpdateModule(reactContext),
                new ContentUriFileModule(reactContext),
                new AppBuildIdentityModule(reactContext)
        });
    }
}
