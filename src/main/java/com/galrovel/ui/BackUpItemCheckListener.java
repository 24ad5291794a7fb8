/*
 * Flips one entry of the activity's selected array, using the clicked view's Integer tag as the
 * row index.
 */
package com.galrovel.ui;

import android.view.View;

final class BackUpItemCheckListener implements View.OnClickListener{
  private BackUpItemAdapter adapter;

  BackUpItemCheckListener(BackUpItemAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view){
		int row = ((Integer) view.getTag()).intValue();
		adapter.activity.selected[row] = !adapter.activity.selected[row]; 
	}
}
