/*
 * Acts as a zero-argument function whose integer kind, fixed at construction, selects one of many
 * unrelated actions each time it is invoked. Depending on the kind, it builds a fresh object,
 * looks up classes or methods by reflection, runs speech or overlay side effects and returns Unit,
 * throws, or returns a fixed map. Nothing is cached, so every call repeats the work. Callers must
 * know which kind they built to cast the Any? result correctly, and any kind outside 0 to 25 falls
 * through to a constant message string.
 */
package app.factory

import android.util.Log
import android.view.MotionEvent
import app.bookkeeping.BookkeepingOverlay
import app.overlay.ReceiptScheduler
import com.facebook.react.bridge.ModuleSpec
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.events.EventDispatcher
import com.syvato.zhichao.AppBuildIdentityModule
import expo.modules.core.interfaces.Package
import expo.modules.dodospeech.PlaybackMode
import expo.modules.dodospeech.SpeechController
import expo.modules.kotlin.ModulesProvider
import expo.modules.notifications.ZhichaoNotificationDiagnostics
import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider
import java.security.SecureRandom
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import sorting.SwitchComparator

/**
 * kind is a val, so each instance always takes the same branch. Because it is a JvmField, Java
 * callers read it directly rather than through a getter.
 */
class SwitchSupplier(@JvmField val kind: Int) : () -> Any? {

    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                return ReceiptScheduler()
            }

            1 -> {
                return try {
                    // getMethod finds only public methods, and invoke(null) succeeds only if
                    // getPackageList is static. The returned packages are sorted with
                    // SwitchComparator(1) before they are handed back.
                    val getPackageList = C6.c_2::class.java.getMethod("getPackageList")
                    (getPackageList.invoke(null) as List<Package>).sortedWith(SwitchComparator(1))
                } catch (e: Exception) {
                    // Any failure here, including a missing method or a result that is not a List,
                    // is logged and turned into an empty list, so callers never see null from this
                    // kind.
                    Log.e("ExpoModulesPackage", "Couldn't get expo package list.", e)
                    emptyList()
                }
            }

            2 -> {
                return CoroutineScope(Dispatchers.Main)
            }

            3 -> {
                return emptyMap<String, Any?>()
            }

            4 -> {
                // This kind and kind 7 never return; invoking either one always throws
                // IllegalStateException.
                throw (IllegalStateException("CT type can't be obtain as KType"))
            }

            5 -> {
                // This branch runs purely for its side effect, and the Unit return gives callers a
                // non-null value.
                BookkeepingOverlay.dismiss()
                return Unit
            }

            6 -> {
                return R1.d_2()
            }

            7 -> {
                throw (IllegalStateException("Star projection doesn't have type"))
            }

            8 -> {
                // Looks up the motion event handler under either of its two method names
                return try {
                    // The three-argument form is tried first. Boolean::class.java here is the
                    // primitive boolean type, so it matches only a parameter declared as a
                    // primitive boolean.
                    com.facebook.react.uimanager.h_2::class.java.getMethod(
                        "d",
                        MotionEvent::class.java,
                        EventDispatcher::class.java,
                        Boolean::class.java
                    )
                } catch (e: NoSuchMethodException) {
                    try {
                        com.facebook.react.uimanager.h_2::class.java.getMethod(
                            "handleMotionEvent",
                            MotionEvent::class.java,
                            EventDispatcher::class.java
                        )
                    } catch (e: NoSuchMethodException) {
                        // Callers must handle null for this kind and must check the returned
                        // Method's parameter count before invoking it, since either signature may
                        // come back.
                        null
                    }
                }
            }

            9 -> {
                // Kinds 9 and 11 both create a new SecureRandom on every call and share no
                // generator.
                return SecureRandom()
            }

            10 -> {
                // The pattern is recompiled on each call. It matches a single hyphen, slash or
                // space; the hyphen is literal because it is first in the class.
                return Pattern.compile("[-/ ]")
            }

            11 -> {
                return SecureRandom()
            }

            12 -> {
                return emptyMap<String, Any?>()
            }

            13 -> {
                return UiThreadUtil.a()
            }

            14 -> {
                // Random value from 65536 up to Int.MAX_VALUE inclusive
                return i9.d_2.j.e().nextInt(2147418112) + 65536
            }

            15 -> {
                // Kinds 15 and 16 always speak without checking state and pass false for focus,
                // whereas kind 17 passes true.
                SpeechController.requestAudioFocus(false)
                SpeechController.speakForegroundSegment()
                return Unit
            }

            16 -> {
                SpeechController.requestAudioFocus(false)
                SpeechController.speakAudiobookSegment()
                return Unit
            }

            17 -> {
                var shouldContinue = false
                // The lock on SpeechController is held only while reading state, playing and
                // texts. The focus request and speaking run after the lock is released.
                synchronized(SpeechController) {
                    // Playback resumes only when it is foreground, playing and still has text
                    // queued. In any other state this branch does nothing and returns Unit.
                    if (SpeechController.state == PlaybackMode.FOREGROUND && SpeechController.playing && SpeechController.texts.isNotEmpty()) {
                        shouldContinue = true
                    }
                }
                if (shouldContinue) {
                    SpeechController.requestAudioFocus(true)
                    SpeechController.speakForegroundSegment()
                }
                return Unit
            }

            18 -> {
                // Each call returns whatever createWriter produces; no instance is kept here.
                return ZhichaoNotificationDiagnostics.createWriter()
            }

            19 -> {
                return AndroidXNotificationsChannelsProvider.a()
            }

            20 -> {
                return Q.d_2(12)
            }

            21 -> {
                // A new map is built on every call. Key codes 23 and 66 both map to "Enter", so
                // the map is not reversible.
                return mapOf(
                    29 to "KeyA",
                    30 to "KeyB",
                    31 to "KeyC",
                    32 to "KeyD",
                    33 to "KeyE",
                    34 to "KeyF",
                    35 to "KeyG",
                    36 to "KeyH",
                    37 to "KeyI",
                    38 to "KeyJ",
                    39 to "KeyK",
                    40 to "KeyL",
                    41 to "KeyM",
                    42 to "KeyN",
                    43 to "KeyO",
                    44 to "KeyP",
                    45 to "KeyQ",
                    46 to "KeyR",
                    47 to "KeyS",
                    48 to "KeyT",
                    49 to "KeyU",
                    50 to "KeyV",
                    51 to "KeyW",
                    52 to "KeyX",
                    53 to "KeyY",
                    54 to "KeyZ",
                    7 to "Digit0",
                    8 to "Digit1",
                    9 to "Digit2",
                    10 to "Digit3",
                    11 to "Digit4",
                    12 to "Digit5",
                    13 to "Digit6",
                    14 to "Digit7",
                    15 to "Digit8",
                    16 to "Digit9",
                    66 to "Enter",
                    62 to "Space",
                    61 to "Tab",
                    67 to "Backspace",
                    111 to "Escape",
                    59 to "ShiftLeft",
                    60 to "ShiftRight",
                    113 to "ControlLeft",
                    114 to "ControlRight",
                    57 to "AltLeft",
                    58 to "AltRight",
                    117 to "MetaLeft",
                    118 to "MetaRight",
                    19 to "ArrowUp",
                    20 to "ArrowDown",
                    21 to "ArrowLeft",
                    22 to "ArrowRight",
                    23 to "Enter"
                )
            }

            22 -> {
                // This map holds a subset of the keys in kind 21, with coarser names: left and
                // right modifier keys share one name, and key 62 maps to a single space character.
                return mapOf(
                    66 to "Enter", 23 to "Enter", 62 to " ", 61 to "Tab", 67 to "Backspace",
                    111 to "Escape", 59 to "Shift", 60 to "Shift", 113 to "Control", 114 to "Control",
                    57 to "Alt", 58 to "Alt", 117 to "Meta", 118 to "Meta", 19 to "ArrowUp",
                    20 to "ArrowDown", 21 to "ArrowLeft", 22 to "ArrowRight"
                )
            }

            23 -> {
                // The spec is wrapped in a single-entry map keyed by "DebuggingOverlay".
                val spec = ModuleSpec.viewManagerSpec(j3.a_2(6))
                return mapOf("DebuggingOverlay" to spec)
            }

            24 -> {
                return try {
                    // This needs a public no-argument constructor. Unlike kind 1, any failure here
                    // yields null rather than an empty value.
                    C6.c_2::class.java.getConstructor().newInstance() as ModulesProvider
                } catch (e: Exception) {
                    Log.e("ExpoModulesHelper", "Couldn't get expo modules list.", e)
                    null
                }
            }

            25 -> {
                // Returns the current value of profilingWorker at call time.
                return AppBuildIdentityModule.profilingWorker
            }

            else -> {
                // Every unknown kind, including negative ones, returns this same string instead of
                // throwing.
                return "[RNScreens] ReactContext missing in onHostResume! This should not happen."
            }
        }
    }


    /**
     * Both arguments are ignored and kind becomes 12, so invoke always returns an empty map for
     * instances built this way.
     */
    constructor(first: W1.e_2, second: W1.d_2) : this(12)

}
