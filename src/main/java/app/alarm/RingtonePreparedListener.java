/*
 * Starts playback once preparation finishes. It starts the player given to its constructor and
 * ignores the callback argument, so it belongs on that same player.
 */
package app.alarm;

import android.media.MediaPlayer;

import com.syvato.zhichao.PlanAlarmRingingService;

public final class RingtonePreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaPlayer player;

    public RingtonePreparedListener(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer ignored) {
        MediaPlayer ringtone = player;
        String currentId = PlanAlarmRingingService.currentReminderId;

        ringtone.start();
    }
}
