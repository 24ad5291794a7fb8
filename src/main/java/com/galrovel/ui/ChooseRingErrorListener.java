/*
 * On a media player error, runs the same clearPlaying step that normal completion runs.
 */
package com.galrovel.ui;

import android.media.MediaPlayer;

final class ChooseRingErrorListener implements MediaPlayer.OnErrorListener {

	private ChooseRingActivity activity;
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		ChooseRingActivity.clearPlaying(activity);
		// Returning false tells MediaPlayer the error was not handled, so it also calls the
		// completion listener.
		return false;
	}

	ChooseRingErrorListener(ChooseRingActivity activity) {
		this.activity = activity;
	}

}
