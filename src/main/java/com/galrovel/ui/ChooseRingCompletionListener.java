/*
 * When ring preview playback ends, calls ChooseRingActivity.clearPlaying, the same step the error
 * listener takes, so both ways playback stops lead to one place.
 */
package com.galrovel.ui;

import android.media.MediaPlayer;

final class ChooseRingCompletionListener implements MediaPlayer.OnCompletionListener {

	private ChooseRingActivity activity;
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		ChooseRingActivity.clearPlaying(activity);
	}

	ChooseRingCompletionListener(ChooseRingActivity activity) {
		this.activity = activity;
	}

}
