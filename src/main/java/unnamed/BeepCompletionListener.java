/*
 * Rewinds the beep to its start each time playback completes, so the same MediaPlayer can play it
 * again from the beginning.
 */
package unnamed;

import android.media.MediaPlayer;

import com.mall.common.component.activity.CaptureActivity;

public class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final CaptureActivity activity;
	
	public BeepCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
