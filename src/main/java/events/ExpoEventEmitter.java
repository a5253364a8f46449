/*
 * Sends module events to JavaScript through the module holder's JS object instead of the
 * superclass's React paths. Both emitEvent and sendEvent first check the name against the events
 * declared in the module definition, then turn the payload into a map and hand it to dispatchToJs.
 * Map payloads are normalized by RegexMatcher, while Bundle payloads are copied key by key through
 * JsValueConverter. dispatchToJs calls JNIUtils.emitEvent only once the JS object exists, so
 * earlier events are dropped.
 */
package events;

import bridge.AppRuntime;

import collections.ArrayUtils;

import conversion.JsValueConverter;

import legacy.LegacyEventEmitter;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import expo.modules.kotlin.jni.JNIUtils;
import expo.modules.kotlin.jni.JavaScriptModuleObject;

import maps.RegexMatcher;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import modules.ModuleHolder;

import strings.FileNameBuilder;

import support.ValueHolder;

public final class ExpoEventEmitter extends ReactEventEmitter {

    public final ModuleHolder moduleHost;

    public ExpoEventEmitter(ModuleHolder moduleHolder, LegacyEventEmitter delegate, WeakReference weakReference) {
        super(delegate, weakReference);
        this.moduleHost = moduleHolder;
    }

    /**
     * Does nothing when the JS object has not been created yet.
     */
    public final void dispatchToJs(String eventName, Map map) {
        ModuleHolder holder = this.moduleHost;
        AppRuntime appRuntime = holder.module.getRuntime();
        // The JS object is only read once it has been created
        JavaScriptModuleObject jsObject = holder.isJsObjectCreated ? (JavaScriptModuleObject) holder.jsObject.getValue() : null;
        if (jsObject != null) {
            try {
                JNIUtils.emitEvent(jsObject, appRuntime.getContext(), eventName, map);
            } catch (Exception e) {
                // A failed emit is swallowed when a() on the JS object returns false and rethrown
                // otherwise.
                if (!jsObject.a()) {
                    return;
                } else {
                    throw e;
                }
            }
        }
    }

    public final void validateEventName(String eventName) {
        String[] names;
        ValueHolder eventNames = this.moduleHost.definition.events;
        // Rejects the name when the definition declares no events, holds a null array, or does not
        // list it, so the check runs before any payload conversion.
        if (eventNames == null || (names = (String[]) eventNames.value) == null || !ArrayUtils.contains(eventName, names)) {
            throw new IllegalArgumentException(FileNameBuilder.build("Unsupported event: ", eventName, "."));
        }
    }

    @Override
    public final void emitEvent(String eventName, Map map) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        validateEventName(eventName);
        // A null map stays null rather than becoming an empty payload.
        dispatchToJs(eventName, map != null ? RegexMatcher.normalize(map) : null);
    }

    @Override
    public final void sendEvent(String eventName, Bundle bundle) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        validateEventName(eventName);
        Map map = null;
        if (bundle != null) {
            // LinkedHashMap keeps the keys in the order the bundle's key set yields them.
            Map compositeEmitListener = new LinkedHashMap();
            for (String key : bundle.keySet()) {
                compositeEmitListener.put(key, JsValueConverter.convert(2, bundle.get(key)));
            }
            map = compositeEmitListener;
        }
        dispatchToJs(eventName, map);
    }
}
