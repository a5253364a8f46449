/*
 * Handler taking call arguments and a promise: it reads the active pack id and speaker count from
 * TtsAudiobookPlayer under its lock and builds one map per speaker with id, language, displayName
 * and networkRequired keys.
 */
package expo.modules.dodospeech;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.collections.IntIterator;

/**
* Each speaker (sid) of the loaded pack is exposed as one voice `<packId>#<sid>`.
*/
public final class DodoVoiceListFunction implements Function2<Object[], u7.m_2, Object> {
/**
 * The module argument is not kept; the function reads only shared player state.
 */
public DodoVoiceListFunction(
            final DodoOfflineTtsModule module) {
	}

/** Resolves with one voice per speaker of the loaded pack, or an empty list when no pack is loaded. */
@Override
public final Object invoke(
            final Object[] values,
            final u7.m_2 promise) {
		// Starts as the empty list and is replaced only after every speaker map is built, so any
		// exception leaves the result empty.
		Object voices = CollectionsKt.emptyList();
		try {
			TtsAudiobookPlayer player = TtsAudiobookPlayer.INSTANCE;
			String packId;
			synchronized (player) {
				packId = TtsAudiobookPlayer.packId;
			}
			if (!StringsKt.isBlank(packId)) {
				int speakerCount;
				// The count is read in a second lock acquisition, apart from the pack id.
				synchronized (player) {
					speakerCount = TtsAudiobookPlayer.speakerCount;
				}
				// A count below 1 is treated as one speaker, so a loaded pack always yields a
				// voice.
				if (speakerCount < 1) {
					speakerCount = 1;
				}
				// until excludes the end, so a count of 3 yields sids 0, 1 and 2 and ids pack#0 to
				// pack#2.
				IntRange sids = RangesKt.until(0, speakerCount);
				ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sids, 10));
				IntIterator iterator = sids.iterator();
				while (iterator.hasNext()) {
					int sid = iterator.nextInt();
					Pair id = new Pair<>("id", packId + "#" + sid);
					Pair language = new Pair<>("language", "zh-CN");
					String displayName;
					// A single speaker gets the base name alone; with several, the name gets a
					// suffix with the speaker's number.
					if (speakerCount <= 1) {
						displayName = "\u6735\u6735\u79bb\u7ebf\u8bed\u97f3";
					} else {
						// Incrementing here only affects the label, making it 1-based, since the
						// id above already used the zero-based sid.
						sid++;
						displayName = "\u6735\u6735\u79bb\u7ebf\u8bed\u97f3 \u00b7 \u97f3\u8272 " + sid;
					}
					Pair[] pairs = new Pair[4];
					pairs[0] = id;
					pairs[1] = language;
					pairs[2] = new Pair<>("displayName", displayName);
					pairs[3] = new Pair<>("networkRequired", Boolean.FALSE);
					list.add(MapsKt.mapOf(pairs));
				}
				voices = list;
			}
		} catch (Throwable e) {
		}
        // Runs after the try, so the promise receives a list even when reading state failed.
        promise.b((Collection) (List) voices);
        return Unit.INSTANCE;
	}
}
