/*
 * Serves four speech calls and one reset call, picked by caseIndex, and each call reads its
 * arguments by position from an array. Cases 0 and 2 read text aloud through
 * TtsAudiobookPlayer.readCurrentCard. Case 1 plays an audiobook and then starts
 * DodoAudiobookService, and case 3 reports whether speech is supported. The default branch resets
 * the player and stops the service. The speaking cases begin with a rejected map and switch to
 * another rejected map when the context is missing or the player returns an error string. They
 * switch to module.accepted() only on success, and that map is the return value.
 */
package expo.modules.dodospeech;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;
import java.util.Map;

import compat.ServiceStarter;
import kotlin.jvm.functions.Function1;
import util.MathUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SpeechControlHandler implements Function1 {
    public final int caseIndex;
    public final DodoOfflineTtsModule module;

    public SpeechControlHandler(DodoOfflineTtsModule module, int caseIndex) {
        this.caseIndex = caseIndex;
        this.module = module;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = this.caseIndex;
        // Indices 0 to 3 pick a named case. Every other index, including negatives, takes the
        // reset branch.
        switch (index) {
            case 0:
                Object[] it = (Object[]) obj;
                Intrinsics.checkNotNullParameter(it, "<destruct>");
                List<String> texts = (List<String>) it[0];
                List<String> languages = (List<String>) it[1];
                // Arguments are read by position: texts, languages, a double, then two ints, and
                // they reach readCurrentCard in that order.
                double doubleValue = ((Number) it[2]).doubleValue();
                final int intValue = ((Number) it[3]).intValue();
                final int intValue2 = ((Number) it[4]).intValue();
                // Fallback result, returned as is if anything in the try block throws.
                Map rejected = module.rejected("离线朗读暂时用不了");
                try {
                    // The context is fetched from the module on each call. When it is null, the
                    // call is rejected before the player is touched.
                    ReactApplicationContext context = module.getAppContext().b.f();
                    if (context == null) {
                        rejected = module.rejected("朗读服务还没有准备好");
                    } else {
                        // readCurrentCard signals failure by returning an error string and success
                        // by returning null. The string becomes the rejection message.
                        String error = TtsAudiobookPlayer.INSTANCE.readCurrentCard(context, texts, languages, doubleValue, intValue, intValue2);
                        if (error != null) {
                            rejected = module.rejected(error);
                        } else {
                            rejected = module.accepted();
                        }
                    }
                } catch (Throwable unused) {
                }
                return rejected;
            case 1:
                Object[] it2 = (Object[]) obj;
                Intrinsics.checkNotNullParameter(it2, "<destruct>");
                String title = (String) it2[0];
                List<String> texts2 = (List<String>) it2[1];
                final List<String> languages2 = (List<String>) it2[2];
                double doubleValue2 = ((Number) it2[3]).doubleValue();
                final int intValue3 = ((Number) it2[4]).intValue();
                final int intValue4 = ((Number) it2[5]).intValue();
                // Same pattern as case 0, with the title first and the numeric arguments shifted
                // one position later.
                Map rejected2 = module.rejected("离线听背暂时用不了");
                try {
                    ReactApplicationContext context = module.getAppContext().b.f();
                    if (context == null) {
                        rejected2 = module.rejected("听背服务还没有准备好");
                    } else {
                        String error = TtsAudiobookPlayer.INSTANCE.playAudiobook(context, title, texts2, languages2, doubleValue2, intValue3, intValue4);
                        if (error != null) {
                            rejected2 = module.rejected(error);
                        } else {
                            // The service is started only after playAudiobook reports no error,
                            // so it is not started for a rejected audiobook.
                            Intent intent = new Intent(context, (Class<?>) DodoAudiobookService.class);
                            intent.setAction("expo.modules.dodospeech.START");
                            // On API level 26 and higher the start goes through
                            // ServiceStarter.startForeground. Older levels call startService
                            // directly.
                            if (Build.VERSION.SDK_INT >= 26) {
                                ServiceStarter.startForeground(context, intent);
                            } else {
                                context.startService(intent);
                            }
                            rejected2 = module.accepted();
                        }
                    }
                } catch (Throwable unused2) {
                }
                return rejected2;
            case 2:
                Object[] it3 = (Object[]) obj;
                Intrinsics.checkNotNullParameter(it3, "<destruct>");
                String text = (String) it3[0];
                String language = (String) it3[1];
                double doubleValue3 = ((Number) it3[2]).doubleValue();
                final int intValue5 = ((Number) it3[3]).intValue();
                Map rejected3 = module.rejected("离线朗读暂时用不了");
                try {
                    ReactApplicationContext context = module.getAppContext().b.f();
                    if (context == null) {
                        rejected3 = module.rejected("朗读服务还没有准备好");
                    } else {
                        TtsAudiobookPlayer ttsAudiobookPlayer = TtsAudiobookPlayer.INSTANCE;
                        Intrinsics.checkNotNullParameter(text, "text");
                        Intrinsics.checkNotNullParameter(language, "language");
                        // The single text and language are wrapped by MathUtils.singletonOf to fit
                        // the list parameters, and the first int is fixed at 0. For example, text
                        // t, language l, double d and int n pass as (context, singletonOf(t),
                        // singletonOf(l), d, 0, n).
                        final String error = ttsAudiobookPlayer.readCurrentCard(context, MathUtils.singletonOf(text), MathUtils.singletonOf(language), doubleValue3, 0, intValue5);
                        if (error != null) {
                            rejected3 = module.rejected(error);
                        } else {
                            rejected3 = module.accepted();
                        }
                    }
                } catch (Throwable unused3) {
                }
                return rejected3;
            case 3:
                Intrinsics.checkNotNullParameter((Object[]) obj, "it");
                try {
                    // The context may be null here, and it is passed straight to isSupported. Any
                    // throw is reported as false.
                    return Boolean.valueOf(TtsAudiobookPlayer.isSupported(module.getAppContext().b.f()));
                } catch (Throwable unused4) {
                    return Boolean.FALSE;
                }
            default:
                Intrinsics.checkNotNullParameter((Object[]) obj, "it");
                try {
                    Context context = module.getAppContext().b.f();
                    // resetState runs even without a context. Only stopping the service needs one.
                    TtsAudiobookPlayer.INSTANCE.resetState();
                    if (context != null) {
                        context.stopService(new Intent(context, (Class<?>) DodoAudiobookService.class));
                    }
                } catch (Throwable th) {
                }
                // The reset call has no result, so null is returned on every path.
                return null;
        }
    }
}
