/*
 * Click handler that moves antitheft setup from the first screen to the second and finishes the
 * first screen, so Back does not return to it.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.view.View;

final class AntitheftSetting1NextListener implements View.OnClickListener {

	private AntitheftSetting1 activity;
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, AntitheftSetting2.class));
		activity.finish();
	}

	AntitheftSetting1NextListener(AntitheftSetting1 activity) {
		this.activity = activity;
	}
}
