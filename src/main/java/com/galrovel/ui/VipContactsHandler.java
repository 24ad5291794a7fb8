/*
 * Updates the VIP contacts screen on the UI thread after background work. Message 0 follows a
 * load, 1 follows a data change, and 2 follows a delete. Every case shows the empty hint exactly
 * when the contact list is empty.
 */
package com.galrovel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrovel.R;

final class VipContactsHandler extends Handler {

	private VipContactsActivity activity;
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 0:
			if (activity.contacts.size() > 0)
			{
				activity.emptyHintView.setVisibility(View.GONE);
				// Only a non-empty load builds the adapter, so after an empty load the adapter can
				// still be null.
				activity.initAdapter();
				activity.adapter.notifyDataSetChanged();
			}
			else
				activity.emptyHintView.setVisibility(View.VISIBLE);
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			break;
		case 1:
			if (activity.contacts.size() > 0)
				activity.emptyHintView.setVisibility(View.GONE);
			else
				activity.emptyHintView.setVisibility(View.VISIBLE);
			// Builds the adapter if no earlier load did, so the notify call below has an adapter.
			if (activity.adapter == null)
				activity.initAdapter();
			activity.adapter.notifyDataSetChanged();
			break;
			
		case 2:
			if (activity.contacts.size() > 0)
				activity.emptyHintView.setVisibility(View.GONE);
			else
				activity.emptyHintView.setVisibility(View.VISIBLE);
			// Batch mode ends only when the current adapter reports no rows. The adapter is
			// rebuilt afterwards in every case.
			if (activity.adapter != null && activity.adapter.getCount() == 0)
			{
				activity.inBatchMode = false;
				activity.batchLayout.setVisibility(View.GONE);
			}
			activity.initAdapter();
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			activity.showShortToast(R.string.toast_delete_complete);
			break;
		}
	}

	VipContactsHandler(VipContactsActivity activity) {
		super();
		this.activity = activity;
	}

}
