/*
 * Toggles ringtone preview from a row's check box. Tapping the selected row stops playback.
 * Tapping another row unchecks the previous box, remembers the new one and plays its ring. The
 * activity's checkBox and selectedPosition fields hold that single selection, with -1 meaning
 * none.
 */
package com.galrovel.ui;

import android.view.View;
import android.widget.CheckBox;

final class ChooseRingClickListener implements View.OnClickListener{
        private RingListAdapter adapter;
        
        ChooseRingClickListener(RingListAdapter adapter){
        	this.adapter = adapter;
        }
        
        @Override
        public final void onClick(View v) {
        	int position = ((Integer) v.getTag()).intValue();			
    		// Toggle Audio
    		if (adapter.activity.selectedPosition == position) {
    			adapter.activity.checkBox = null;
    			adapter.activity.selectedPosition = -1;
    			adapter.activity.stopPlayback();
    		} else {
    			if (adapter.activity.checkBox != null ) {
    				adapter.activity.checkBox.setChecked(false);
    			}
    			adapter.activity.checkBox = (CheckBox) v;
    			adapter.activity.selectedPosition = position;
    			ChooseRingActivity.playRing(adapter.activity, position);
    		}
        }
}
