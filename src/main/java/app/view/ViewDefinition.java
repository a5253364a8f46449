/*
 * Holds the parts describing one view type: the factory that creates it, its class and name, its
 * props keyed by name, create and destroy callbacks, and its functions. propNames is derived once,
 * at construction, from the keys of props. The static reportError sends a CodedException to an
 * error handler found through the view's React context.
 */
package app.view;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReactContext;

import expo.modules.adapters.react.NativeModulesProxy;
import expo.modules.kotlin.exception.CodedException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ViewDefinition {
    public final DispatchFunction2 factory;
    public final U1.n_2 moduleInfo;
    public final Function1 onCreate;
    public final Function1 onDestroy;
    public final Map props;
    /**
     * Prop names in the LinkedHashMap's insertion order.
     */
    public final List propNames;
    public final List functions;
    public final Class viewClass;
    public final String viewName;

    public ViewDefinition(DispatchFunction2 factory, Class viewClass, LinkedHashMap props, String name, L8.j onCreate, U1.n_2 moduleInfo, Function1 onDestroy,
                          List functions) {
        // Only props and name are null-checked; the other arguments are stored as given.
        Intrinsics.checkNotNullParameter(props, "props");
        Intrinsics.checkNotNullParameter(name, "name");
        this.factory = factory;
        this.viewClass = viewClass;
        this.props = props;
        this.viewName = name;
        this.onCreate = onCreate;
        this.moduleInfo = moduleInfo;
        this.onDestroy = onDestroy;
        this.functions = functions;
        // toList builds a separate list, so keys added to props after construction do not appear
        // in propNames.
        this.propNames = CollectionsKt.toList(props.keySet());
    }

    /**
     * The error is reported only when the view's context is a ReactContext, a NativeModulesProxy
     * is found for it, and the handler it yields is non-null. In every other case the exception is
     * dropped without being reported.
     */
    public static void reportError(View view, CodedException codedException) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context context = view.getContext();
        ReactContext reactContext = context instanceof ReactContext ? (ReactContext) context : null;
        if (reactContext != null) {
            NativeModulesProxy nativeModulesProxy = t5.a_2.i(reactContext);
            // The handler is read from the n field of the proxy's interop registry, through
            // getValue.
            z7.g_2 errorHandler = nativeModulesProxy != null ? (z7.g_2) nativeModulesProxy.getKotlinInteropModuleRegistry().a.n.getValue() : null;
            if (errorHandler != null) {
                errorHandler.a(codedException);
            }
        }
    }
}
