/*
 * Starts ring preview playback once preparation finishes. It starts the activity's mediaPlayer
 * field, not the player passed in.
 */
package com.galrovel.ui;

import android.media.MediaPlayer;

final class ChooseRingPreparedListener implements MediaPlayer.OnPreparedListener {

	private ChooseRingActivity activity;
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		activity.mediaPlayer.start();
	}

	ChooseRingPreparedListener(ChooseRingActivity activity) {
		this.activity = activity;
	}

}
