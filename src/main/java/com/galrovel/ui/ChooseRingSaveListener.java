/*
 * Click listener that holds only its ChooseRingActivity. Every click, from any view, runs that
 * activity's saveSelection.
 */
package com.galrovel.ui;

import android.view.View;

/**
 * Saves the chosen ring.
 */
final class ChooseRingSaveListener implements View.OnClickListener {
	private ChooseRingActivity activity;

	ChooseRingSaveListener(ChooseRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.saveSelection();
	}
}
