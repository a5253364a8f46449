/*
 * Runs one of thirteen unrelated small jobs on two untyped arguments, and each branch casts them
 * to the types it expects. Cases 1 and 2 build the property metadata that RecordConversionStrategy
 * caches in lazyProperties. They read the ReadAccess and Required annotations and ask the
 * OverlayContainer for a converter for each property. The other branches merge two maps, open the
 * app through a view intent, decode or load a bitmap from a Uri, unregister a class, forward
 * speech text, wrap a context reference, paint on a canvas, run a regex search, or forward a modal
 * close request. Every branch returns either its result or Unit.
 */
package app.tasks

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.access.NativeAccess
import app.bookkeeping.BookkeepingNotificationCandidate
import app.bookkeeping.BookkeepingOverlay
import app.callbacks.ContextReference
import app.calls.CallContext
import app.converters.OverlayContainer
import app.dialogs.ModalDialog
import app.drawing.CanvasPainter
import app.errors.ImageLoadException
import app.loading.ModuleHolder
import expo.clipboard.util.MarkdownUtils
import app.modal.ModalHost
import app.modalevents.CloseRequestCallback
import app.modules.ModuleBase
import app.properties.ReflectedProperty
import app.records.PropertyBinding
import app.records.PropertyInfo
import app.records.ReadAccess
import app.records.RecordConversionStrategy
import app.records.Required
import app.reflection.ClassLookup
import app.regex.RegexMatcher
import app.registry.ClassRegistry
import app.factory.SwitchSupplier
import app.text.PatternHolder
import app.types.TypeDescriptor
import app.screens.util.ScreenUtils
import com.facebook.react.uimanager.K_2
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.views.modal.ReactModalHostManager
import expo.modules.bookkeepingnotification.BookkeepingNotificationListenerService
import expo.modules.dodospeech.SpeechBridge
import expo.modules.floatingoverlay.DodoRhythmService
import expo.modules.interfaces.imageloader.ImageLoaderInterface
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException

// Several small tasks in one class; caseId selects the one that runs.
class MultiTask(val firstArg: Any?, val caseId: Int, val secondArg: Any?) : () -> Any? {
    /**
     * Any caseId outside 0 to 11, including negatives, falls through to the modal close branch at
     * the end.
     */
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val k = firstArg as MapSource
                val l = secondArg as MapSource
                // Map plus map keeps the entries of both, and on a shared key the right-hand value
                // wins, so {a=1} + {a=2} gives {a=2}. Both loaders run again every time this case
                // is invoked.
                return (k.loader.invoke() as Map<Any?, Any?>) + (l.loader.invoke() as Map<Any?, Any?>)
            }

            1 -> {
                val k = firstArg as RecordConversionStrategy
                val l = secondArg as OverlayContainer
                // Fails fast when the type carries no introspection data, since the binding list
                // is built entirely from it.
                val f = (k.descriptor as TypeDescriptor).type.introspection() ?: throw IllegalArgumentException("Introspectable data is required for IntrospectableRecordConversionStrategy")
                val list = ArrayList<Any?>()
                var r: PropertyBinding? = null
                for (h in f.properties) {
                    val annotations = h.annotations
                    val a2 = h.name
                    // Only properties annotated with ReadAccess produce a binding.
                    val a = annotations.firstOrNull { (it.annotationType) == ReadAccess::class.java }
                    if (a != null) {
                        // The key comes from the annotation's key argument and defaults to the
                        // property name; an empty key also falls back to the name, so a property
                        // age with key "" binds to "age".
                        val s = (a.arguments as Map<String, Any?>).getOrDefault("key", a2) as String
                        val s2 = s.ifEmpty { a2 }
                        val z = h.annotations.any { (it.annotationType) == Required::class.java }
                        val d = ScreenUtils.toTypeDescriptor(h.type)
                        val a1 = SwitchSupplier(4)
                        // The property type is wrapped in a fresh TypeDescriptor, and the
                        // converter is obtained for that same wrapped descriptor, so binding.type
                        // and its converter agree.
                        val f1 = TypeDescriptor(d, a1)
                        val c = h::set
                        val n = l.obtainConverter(f1)
                        r = PropertyBinding(s2, f1, c, n, z)
                    }
                    if (r != null) {
                        list.add(r)
                    }
                    // Reset on every iteration so that a property without ReadAccess cannot add
                    // the previous property's binding again.
                    r = null
                }
                return list
            }

            2 -> {
                val k = firstArg as TypeDescriptor
                val l = secondArg as OverlayContainer
                val markdownNodes = MarkdownUtils.listProperties(ClassLookup.classOf(k.type.javaType()))
                val list = ArrayList<Pair<ReflectedProperty, PropertyInfo>>()
                for (s in markdownNodes as ArrayList<ReflectedProperty>) {
                    // Here the annotation is matched by instance rather than by annotationType,
                    // and the ReadAccess object itself is kept in PropertyInfo so the caller can
                    // later read its key.
                    val a = (s.annotations() as Iterable<*>).find { it is ReadAccess }
                    val pair = if (a != null) {
                        val n = l.obtainConverter(NativeAccess.toDescriptor(s.returnType()))
                        val z = (s.annotations() as Iterable<*>).any { it is Required }
                        s to PropertyInfo(n, a as ReadAccess, z)
                    } else {
                        null
                    }
                    if (pair != null) {
                        list.add(pair)
                    }
                }
                // toMap keeps the last pair for a repeated property; the result is the Map that
                // kind 1 of RecordConversionStrategy iterates.
                return list.toMap()
            }

            3 -> {
                val k = firstArg as BookkeepingNotificationListenerService
                val l = secondArg as BookkeepingNotificationCandidate
                // The overlay is dismissed before navigation, so it is gone whether or not an
                // activity starts.
                BookkeepingOverlay.dismiss()
                val a1 = l.id
                // The candidate id travels as a query parameter, encoded by appendQueryParameter.
                val uri = Uri.parse("exp+huaipet-mobile://quick/bookkeeping-notification").buildUpon().appendQueryParameter("candidateId", a1).build()
                val intent = Intent("android.intent.action.VIEW", uri)
                // setPackage limits resolution to this app's own activities.
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                // context such as this service. REORDER_TO_FRONT brings a running instance forward
                // instead of stacking a new one.
                intent.setPackage(k.getPackageName())
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                try {
                    k.startActivity(intent)
                } catch (u: Throwable) {
                    // If the deep link cannot be started, falls back to the app's launcher intent;
                    // a failure there is swallowed, and the case still returns Unit.
                    try {
                        val launchIntentForPackage = k.getPackageManager().getLaunchIntentForPackage(k.getPackageName())
                        if (launchIntentForPackage != null) {
                            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            k.startActivity(launchIntentForPackage)
                        }
                    } catch (u2: Throwable) {
                    }
                }
                return Unit
            }

            4 -> {
                val k = firstArg as Context
                val l = secondArg as Uri
                val contentResolver = k.getContentResolver()
                // ImageDecoder exists only from API 28, so older devices go through
                // MediaStore.Images.Media.getBitmap instead.
                return if (Build.VERSION.SDK_INT < 28) {
                    MediaStore.Images.Media.getBitmap(contentResolver, l)
                } else {
                    val source = ImageDecoder.createSource(contentResolver, l)
                    ImageDecoder.decodeBitmap(source)
                }
            }

            5 -> {
                val k = firstArg as ClassRegistry
                val l = secondArg as Class<*>
                k.registered.remove(l)
                return Unit
            }

            6 -> {
                val k = firstArg as String
                val l = secondArg as String
                SpeechBridge.instance.dispatch(k, l)
                return Unit
            }

            7 -> {
                val k = firstArg as DodoRhythmService
                val l = secondArg as String?
                DodoRhythmService.running
                k.removeOverlayView()
                // A null or blank route only removes the overlay view and opens nothing.
                if (l != null && !l.isBlank()) {
                    // The current time in requestId makes each URI distinct, even when the same
                    // route is requested twice.
                    val uri = Uri.parse("exp+huaipet-mobile://quick/$l?requestId=${System.currentTimeMillis()}")
                    val intent = Intent("android.intent.action.VIEW", uri)
                    intent.setPackage(k.getPackageName())
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    try {
                        k.startActivity(intent)
                    } catch (u: Throwable) {
                        val launchIntentForPackage = k.getPackageManager().getLaunchIntentForPackage(k.getPackageName())
                        if (launchIntentForPackage != null) {
                            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            k.startActivity(launchIntentForPackage)
                        }
                    }
                }
                return Unit
            }

            8 -> {
                val k = firstArg as ModuleHolder
                val l = secondArg as Uri
                // Looks the image loader up by its interface class in the module registry. The
                // safe cast gives null when the loader is absent or has another type, which leads
                // to the not-found error.
                val imageLoaderModuleInterface = ((k.module as ModuleBase).getAppContext().moduleRegistry.modules as LinkedHashMap<*, *>)[ImageLoaderInterface::class.java] as? ImageLoaderInterface
                return if (imageLoaderModuleInterface != null) {
                    val future = imageLoaderModuleInterface.b(l.toString())
                    try {
                        // get blocks the calling thread until the load finishes, and an
                        // ExecutionException from a failed load is rethrown as ImageLoadException
                        // for the Uri.
                        future.get() as Bitmap
                    } catch (e: ExecutionException) {
                        throw ImageLoadException(NativeAccess.toFile(l), e)
                    }
                } else {
                    throw ImageLoadException("Module 'ImageLoader' not found. Are you sure all modules are linked correctly?", null)
                }
            }

            9 -> {
                val k = firstArg as CallContext
                val l = secondArg as WeakReference<*>
                return ContextReference(k, l)
            }

            10 -> {
                val k = firstArg as CanvasPainter
                val l = secondArg as Canvas
                CanvasPainter.draw(k, l)
                return Unit
            }
            11 -> {
                val k = firstArg as PatternHolder
                val l = secondArg as String
                val matcher = k.pattern.matcher(l)
                // Searches the input starting from index 0.
                return RegexMatcher.find(matcher, 0, l)
            }

            else -> {
                val k = firstArg as ModalHost
                val l = secondArg as ModalDialog
                val function0 = k.requestCloseListener
                // Closing by back key depends on the host's close listener, and without one this
                // branch throws.
                if (function0 == null) {
                    throw IllegalStateException("onRequestClose callback must be set if back key is expected to close the modal")
                }
                // The listener must be a CloseRequestCallback; its stored event dispatcher, UI
                // context and host are forwarded together with the dialog.
                val callback = function0 as CloseRequestCallback
                ReactModalHostManager.b(callback.eventDispatcher as EventDispatcher, callback.uiContext as K_2, callback.host as ModalHost, l)
                return Unit
            }
        }
    }
}
