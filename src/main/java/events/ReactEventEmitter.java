/*
 * Default event emitter for React Native. Map events go to the JS device event emitter of a weakly
 * held React context, while bundle events are passed straight to a legacy delegate. The weak
 * reference lets the context be collected; after that emitEvent silently drops events.
 */
package events;

import conversion.JsValueConverter;

import legacy.LegacyEventEmitter;

import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ReactEventEmitter implements EventEmitter, LegacyEventEmitter {

    public final LegacyEventEmitter delegate;
    public final WeakReference contextRef;

    public ReactEventEmitter(LegacyEventEmitter delegate, WeakReference weakReference) {
        this.delegate = delegate;
        this.contextRef = weakReference;
    }

    /**
     * Emits the event through React Native's device event emitter, if the context is still alive.
     *
     * @see EventEmitter
     */
    @Override
    public void emitEvent(String eventName, Map map) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        ReactApplicationContext reactContext = (ReactApplicationContext) this.contextRef.get();
        // A collected context leaves the emitter null, so the event is dropped without error.
        DeviceEventManagerModule.RCTDeviceEventEmitter rCTDeviceEventEmitter = reactContext != null ? (DeviceEventManagerModule.RCTDeviceEventEmitter) reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class) : null;
        if (rCTDeviceEventEmitter != null) {
            // The map is converted to a writable map with the default converter settings before it
            // reaches JavaScript.
            rCTDeviceEventEmitter.emit(eventName, JsValueConverter.toWritableMap(map, JsValueConverter.DEFAULT));
        }
    }

    @Override
    public void sendEvent(String eventName, Bundle bundle) {
        // Bundle events skip the context entirely and go to the delegate.
        this.delegate.sendEvent(eventName, bundle);
    }
}
