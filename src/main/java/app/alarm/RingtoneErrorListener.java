/*
 * Handles MediaPlayer errors for the ringing alarm by returning true, which marks each error as
 * handled.
 */
package app.alarm;

import android.media.MediaPlayer;

import com.syvato.zhichao.PlanAlarmRingingService;

public final class RingtoneErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        String currentId = PlanAlarmRingingService.currentReminderId;

        return true;
    }
}
