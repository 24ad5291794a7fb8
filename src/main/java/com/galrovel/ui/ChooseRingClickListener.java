package com.galrovel.ui;

import android.view.View;
import android.widget.CheckBox;

/**
 * Acts as a single-choice ringtone picker. selectedPosition -1 means nothing is selected.
 */
final class ChooseRingClickListener implements View.OnClickListener{
        private RingListAdapter holder;
        
        ChooseRingClickListener(RingListAdapter holder){
        	this.holder = holder;
        }
        
        @Override
        public final void onClick(View v) {
        	int position = ((Integer) v.getTag()).intValue();			
    		// Toggle Audio
    		if (holder.activity.selectedPosition == position) {
    			holder.activity.checkBox = null;
    			holder.activity.selectedPosition = -1;
    			holder.activity.stopPlayback();
    		} else {
    			// The previous checkbox is unchecked by hand, because each checkbox toggles on its
    			// own.
    			if (holder.activity.checkBox != null ) {
    				holder.activity.checkBox.setChecked(false);
    			}
    			holder.activity.checkBox = (CheckBox) v;
    			holder.activity.selectedPosition = position;
    			ChooseRingActivity.playRing(holder.activity, position);
    		}
        }
}
