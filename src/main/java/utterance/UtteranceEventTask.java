/*
 * Posted to the main thread to tell SpeechController that an utterance has ended, by calling
 * onUtteranceDone with its id.
 */
package utterance;

import expo.modules.dodospeech.SpeechController;

/** Hands an utterance's end (kind 1: done, 2: error) to the speech controller on the main thread. */
public final class UtteranceEventTask implements Runnable {
    public final String utteranceId;
    public final int kind;

    public UtteranceEventTask(String utteranceId, int kind) {
        this.utteranceId = utteranceId;
        this.kind = kind;
    }

    @Override
    public void run() {
        SpeechController.onUtteranceDone(utteranceId);
    }
}
