/*
 * Serves two promise-based calls that receive an argument array and a promise. caseIndex 0 loads a
 * voice model pack described by a LoadRequest, and any other index unpacks an archive into a
 * directory. Each branch starts from a failure map and replaces it only when the work completes.
 * It then resolves the promise with whichever map it holds and returns VoidResult.INSTANCE.
 */
package expo.modules.dodospeech;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;
import java.util.Map;

import bridge.JsPromise;
import core.VoidResult;
import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class LoadUnpackHandler implements Function2 {
    public final int caseIndex;
    public final DodoOfflineTtsModule module;

    public LoadUnpackHandler(DodoOfflineTtsModule module, int caseIndex) {
        this.caseIndex = caseIndex;
        this.module = module;
    }

    @Override
    public final Object invoke(Object arguments, Object promiseArgument) {
        int index = this.caseIndex;
        if (index == 0) {
            Object[] it = (Object[]) arguments;
            Intrinsics.checkNotNullParameter(it, "<destruct>");
            JsPromise promise = (JsPromise) promiseArgument;
            Intrinsics.checkNotNullParameter(promise, "promise");
            DodoOfflineTtsModule.LoadRequest loadRequest = (DodoOfflineTtsModule.LoadRequest) it[0];
            // Default result, kept if anything in the try block throws before a later assignment
            // replaces it.
            Map loadFailure = module.loadFailure("离线朗读引擎初始化失败");
            try {
                ReactApplicationContext context = module.getAppContext().b.f();
                // The checks run in order: a missing context first, then a blank pack id or model
                // dir. Each gives its own failure map before any load is tried.
                if (context == null) {
                    loadFailure = module.loadFailure("朗读服务还没有准备好");
                } else if (StringsKt.isBlank(loadRequest.getPackId()) || StringsKt.isBlank(loadRequest.getModelDir())) {
                    loadFailure = module.loadFailure("语音包参数不完整");
                } else {
                    loadRequest.getDictDir();
                    List<String> ruleFsts = loadRequest.getRuleFsts();
                    // A null rule list is passed as an empty list, so loadModel always receives a
                    // list.
                    LoadOutcome loadOutcome = TtsAudiobookPlayer.INSTANCE.loadModel(context, loadRequest.getPackId(), loadRequest.getModelDir(), loadRequest.getModelFile(), loadRequest.getLexiconFile(), loadRequest.getTokensFile(), ruleFsts == null ? CollectionsKt.emptyList() : ruleFsts);
                    // Example: an outcome of loaded true, 2 speakers, 22050 Hz and a null message
                    // builds {loaded=true, speakerCount=2, sampleRate=22050}. The message key
                    // appears only when the message is non-null.
                    Map result = MapsKt.createMapBuilder();
                    result.put("loaded", Boolean.valueOf(loadOutcome.loaded));
                    result.put("speakerCount", Integer.valueOf(loadOutcome.speakerCount));
                    result.put("sampleRate", Integer.valueOf(loadOutcome.sampleRate));
                    String message = loadOutcome.message;
                    if (message != null) {
                        result.put("message", message);
                    }
                    loadFailure = MapsKt.build(result);
                }
            } catch (Throwable th) {
            }
            promise.resolve(loadFailure);
            return VoidResult.INSTANCE;
        }
        Object[] args = (Object[]) arguments;
        Intrinsics.checkNotNullParameter(args, "<destruct>");
        JsPromise promise = (JsPromise) promiseArgument;
        Intrinsics.checkNotNullParameter(promise, "promise");
        String archivePath = (String) args[0];
        String destinationDir = (String) args[1];
        // Default result {ok=false, message}, resolved when unpackArchive throws. Otherwise the
        // map unpackArchive returns is resolved as is.
        Map result = MapsKt.mapOf(new Pair[]{new Pair<>("ok", Boolean.FALSE), new Pair<>("message", "解压失败")});
        try {
            result = this.module.unpackArchive(archivePath, destinationDir);
        } catch (Throwable unused) {
        }
        promise.resolve(result);
        return VoidResult.INSTANCE;
    }
}
