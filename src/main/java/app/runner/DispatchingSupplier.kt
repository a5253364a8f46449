/*
 * Bundles many small deferred actions into one Function0: caseId picks a branch in invoke, and
 * target is the only captured value, cast to whatever type that branch needs. Branches either
 * build and return a value from target (an iterator, a converter, a wrapper, a restored Bundle, a
 * shared React host) or run a side effect and return Unit, and one branch returns null. Between
 * calls, the only state kept is whatever the branches store in outside objects, such as the cached
 * React host and the cleared preferences. Any caseId outside 0 to 27, negatives included, falls
 * through to the host-building branch.
 */
package app.runner

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcel
import android.os.Trace
import android.util.Base64
import android.widget.EditText
import androidx.core.view.e0_2
import androidx.lifecycle.N_2
import androidx.lifecycle.Y_2
import androidx.lifecycle.u_2
import app.activity.BackPressOwner
import app.adapter.FloatCallbackAdapter
import app.animation.DismissableSheet
import app.animation.SavedStateStore
import app.animation.SheetEvent
import app.animation.SheetState
import app.animation.SheetView
import com.facebook.react.ReactPackage
import app.clipboard.SortedItemComparator
import app.common.FloatCallback
import app.common.ModulePackage
import app.common.SharedHelpers
import app.content.ContentHost
import app.content.ContentHostState
import app.converters.ConverterLookup
import app.converters.DefaultConverters
import app.converters.ValueConverter
import app.core.ActivityController
import app.core.MissingModuleException
import app.dispatch2.DelegatePackage
import app.dispatch2.HostDelegate
import app.dispatch2.HostEventListener
import app.extra.TypedPackage
import expo.clipboard.util.getItems
import expo.clipboard.util.MarkdownUtils
import app.input.PreDrawBinding
import app.keyboard.PreDrawHandler
import app.lifecycle.ComponentObserver
import app.lifecycle.ObservedComponent
import app.main.CorePackage
import app.modules.ModuleBase
import app.alarm.NativeModulePackage
import app.plugins.PluginModule
import app.runtime.ModuleEntry
import app.services.ServiceClient
import app.services.ServiceModule
import app.source.DataSource
import app.types.KTypeBound
import app.util.Strings
import app.views.HostView
import app.wrapper.SourceWrapper
import com.facebook.react.ReactHost
import com.facebook.react.bridge.ReactContext
import com.facebook.react.defaults.DefaultComponentsRegistry
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.uimanager.S_2
import com.facebook.react.uimanager.events.EventDispatcher
import com.syvato.zhichao.CalendarIntentModule
import com.syvato.zhichao.MainApplication
import com.swmansion.reanimated.ReanimatedPackage
import com.swmansion.worklets.WorkletsPackage
import expo.modules.dodospeech.PlaybackMode
import expo.modules.dodospeech.SpeechController
import expo.modules.kotlin.ExpoBridgeModule
import expo.modules.kotlin.jni.JavaScriptModuleObject
import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject
import expo.modules.notifications.notifications.background.ExpoBackgroundNotificationTasksModule
import expo.modules.notifications.service.ExpoFirebaseMessagingService
import java.io.BufferedOutputStream
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * For every branch except 25, target must have the runtime type that caseId expects, because each
 * branch casts target first. A mismatch throws ClassCastException before any of that branch's side
 * effects run.
 */
class DispatchingSupplier(val caseId: Int, val target: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseId) {
            0 -> ExpoFirebaseMessagingService.b(target as ExpoFirebaseMessagingService)
            1 -> AppearanceModule.b(target as AppearanceModule)
            // Removes the stored listener from the view tree observer of the stored EditText. Both
            // fields are cast here, so the binding must hold exactly these two types.
            2 -> {
                val k = target as PreDrawBinding
                (k.editText as EditText).viewTreeObserver.removeOnPreDrawListener(k.listener as PreDrawHandler)
                Unit
            }
            3 -> {
                val k = target as ModuleBase
                k.appContext.bind(k)
            }
            4 -> (target as e0_2).b().d.toFloat()
            5 -> {
                val k = target as FloatCallback
                FloatCallbackAdapter(k)
            }
            // Flushes buffered bytes to the underlying stream. An IOException from flush
            // propagates to whoever invoked this supplier.
            6 -> {
                (target as BufferedOutputStream).flush()
                Unit
            }
            7 -> {
                // Returns the .clipboard folder under the app cache directory, creating it and any
                // missing parents. The apply block ignores the result of mkdirs, which is false
                // when the folder already exists, so the File is returned either way.
                val cacheDir = (target as SortedItemComparator).context.getCacheDir()
                File(cacheDir, ".clipboard").apply { mkdirs() }
            }
            // This branch and the next both return a fresh iterator over target, so each invoke
            // starts again from the first element.
            8 -> (target as Array<Any?>).iterator()
            9 -> (target as Iterable<*>).iterator()
            10 -> {
                val k = target as ConverterLookup
                val key = k.type
                val getter = k.source
                // The source's converter is tried first. When the source is null, or it returns
                // null for this type, DefaultConverters supplies the converter instead, so a
                // missing source always gets the default.
                var sn: ValueConverter? = null
                if (getter != null) {
                    sn = getter.converterFor(key)
                }
                sn ?: DefaultConverters.converterFor(key)
            }
            // Returns target unchanged after the type check. Branch 25 below does the same with no
            // check at all.
            11 -> target as KTypeBound
            12 -> {
                val k = target as DataSource
                SourceWrapper(k)
            }
            13 -> N_2.e(target as Y_2)
            14 -> {
                val appContext = (target as ActivityController).appContext
                var module: Any? = null
                try {
                    module = appContext.registry.modules[PluginModule::class.java]
                } catch (e: Exception) {
                }
                if (module == null) {
                    throw MissingModuleException(10)
                }
                throw ClassCastException()
            }
            15 -> {
                val spokenText = target as String

                // The decision is made under the lock, but audio focus and speech run outside it.
                // Speech resumes only when in the foreground, playing, and no texts are queued.
                var shouldResume = false
                synchronized(SpeechController) {
                    if (SpeechController.state == PlaybackMode.FOREGROUND &&
                        SpeechController.playing &&
                        SpeechController.texts.isEmpty()
                    ) {
                        shouldResume = true
                    }
                }

                if (shouldResume) {
                    SpeechController.requestAudioFocus(true)
                    // Each utterance gets a new random id with the foreground- prefix, so two
                    // calls with the same text never share an id.
                    SpeechController.speakUtterance(spokenText, "foreground-${java.util.UUID.randomUUID()}")
                }
                Unit
            }
            16 -> {
                ExpoBackgroundNotificationTasksModule.a(target as ExpoBackgroundNotificationTasksModule)
                // Runs the module call only for its effect. This is the only branch that returns
                // null instead of Unit.
                null
            }
            17 -> {
                val k = target as SheetView
                val group = k.dispatchTarget
                // Without a dispatch target nothing is dispatched. Otherwise the SheetEvent
                // carries the target's surface id, its view tag and the fixed value 2.
                group?.let {
                    val dispatcher = (group.dispatcher as EventDispatcher)
                    val surfaceId = S_2.i(group.context as ReactContext)
                    val tag = group.viewTag
                    dispatcher.b(SheetEvent(surfaceId, tag, 2))
                }
                Unit
            }
            18 -> {
                val k = target as DismissableSheet
                val state = k.state
                // Sheets that are already dismissing or dismissed are left alone. Any other state
                // runs the onDismiss callback first, then clears visible and calls dismiss.
                if (state == SheetState.DISMISSING || state == SheetState.DISMISSED) {
                } else {
                    k.onDismiss.invoke()
                    k.visible = false
                    k.dismiss()
                }
                Unit
            }
            19 -> {
                val k = target as HostView
                // Every link of the chain uses a safe cast or safe call. A non-React context, no
                // current activity, an activity that is not a BackPressOwner, or a null
                // backDispatcher all make this a no-op.
                val context = k.contentView.getContext()
                ((context as? ReactContext)?.getCurrentActivity() as? BackPressOwner)?.backDispatcher?.handleBack()
                Unit
            }
            20 -> {
                val k = target as ContentHost
                ContentHostState(k)
            }
            21 -> {
                val k: u_2 = target as ObservedComponent
                k.g().a(ComponentObserver(0, k))
                Unit
            }
            22 -> {
                val appContext = (target as ServiceModule).appContext
                ServiceClient(appContext)
            }
            23 -> ExpoBridgeModule.a(target as ExpoBridgeModule)
            24 -> {
                val k = target as ModuleEntry
                // The entry is marked initialized before the JS object is built, so it stays
                // marked even if building throws.
                k.initialized = true
                val holder = k.module
                // Opens a trace section named after the entry. The finally block ends it whether
                // or not the decoration steps throw.
                SharedHelpers.beginSection("[ExpoModulesCore] ", Strings.concat(k.name, ".jsObject"))
                try {
                    val appContext = holder.appContext
                    val runtime = holder.runtime
                    val deallocator = runtime.deallocator
                    val jsObject = JSDecoratorsBridgingObject(deallocator)
                    // Decorators are attached to the bridging object first. Only then is that
                    // object applied to the new JavaScriptModuleObject, which becomes the branch's
                    // result.
                    ModuleEntry.attachDecorators(k, jsObject, appContext, runtime)
                    JavaScriptModuleObject(deallocator, k.name).apply {
                        decorate(jsObject)
                    }
                } finally {
                    Trace.endSection()
                }
            }
            25 -> target
            26 -> {
                val k = target as SavedStateStore
                var bundle = Bundle()
                val prefs = k.prefs as SharedPreferences
                // The saved Bundle is restored only while the stored expire time is strictly later
                // than the current epoch milliseconds. A missing key reads as 0 and never
                // restores. For example, expire 1000 restores when now is 999 but not when now is
                // 1000.
                if (prefs.getLong("expire", 0).compareTo(java.util.Date().time) > 0) {
                    val encodedState = prefs.getString("bundle", null)

                    if (encodedState != null) {
                        // The stored string is Base64 of raw Parcel bytes. The data position must
                        // be reset to 0 after unmarshall, or readBundle would start reading at the
                        // end of the data.
                        val bytes = Base64.decode(encodedState, Base64.DEFAULT)
                        val parcel = Parcel.obtain()

                        parcel.unmarshall(bytes, 0, bytes.size)
                        parcel.setDataPosition(0)
                        val state = parcel.readBundle(null)
                        parcel.recycle()

                        // If readBundle yields null, the empty Bundle created above is returned
                        // instead.
                        if (state != null) {
                            bundle = state
                        }
                    }
                }

                // The preferences are wiped with a synchronous commit on every call, whether or
                // not anything was restored, so a saved state is handed out by at most one call.
                val editor = prefs.edit()
                editor.clear()
                editor.commit()
                bundle
            }
            27 -> CalendarIntentModule.getEventLinksPrefs(target as CalendarIntentModule)
            else -> {
                val k = target as MainApplication
                val flags = MainApplication.NO_FLAGS
                val context = k.applicationContext
                val packages = listOf<ReactPackage>(
                    CorePackage(),
                    TypedPackage(0),
                    ModulePackage(0),
                    DelegatePackage(),
                    ModulePackage(2),
                    ReanimatedPackage(),
                    ModulePackage(1),
                    ModulePackage(3),
                    TypedPackage(1),
                    WorkletsPackage()
                )
                // Ten packages are listed in a fixed order and NativeModulePackage is appended
                // last, giving eleven. The copy into an ArrayList is needed because listOf returns
                // a read-only list.
                val reactPackages = ArrayList(packages)
                reactPackages.add(NativeModulePackage())
                // The host is built once and kept in MarkdownUtils.reactHost. Later calls skip
                // this block and return the same instance.
                if (MarkdownUtils.reactHost == null) {
                    // Collects the host handlers from every item getItems returns into one flat
                    // list. That list is passed both to the delegate and to the event listener.
                    val reactHosts = getItems().flatMap {
                        it.createReactNativeHostHandlers(context)
                    }
                    val delegate = HostDelegate(
                        WeakReference(context),
                        reactPackages,
                        ".expo/.virtual-metro-entry",
                        "index.android.bundle",
                        reactHosts,
                    )
                    // The component factory is registered with the default components before the
                    // host that uses it is constructed.
                    val componentFactory = ComponentFactory()
                    DefaultComponentsRegistry.register(componentFactory)
                    // Any host handler at this point is unexpected
                    val handlers = reactHosts.iterator()
                    if (handlers.hasNext()) {
                        throw SharedHelpers.unexpectedElement(handlers)
                    }
                    val reactHost = ReactHostImpl(context, delegate, componentFactory)
                    val remainingHandlers = reactHosts.iterator()
                    if (remainingHandlers.hasNext()) {
                        throw SharedHelpers.unexpectedElement(remainingHandlers)
                    }
                    reactHost.r.add(HostEventListener(reactHosts))
                    // The cache is filled only after the listener is added, so a host found here
                    // already has it attached.
                    MarkdownUtils.reactHost = reactHost
                }
                // The field is non-null at this point, because it was set either just above or on
                // an earlier call.
                MarkdownUtils.reactHost as ReactHost
            }
        }
    }

}
