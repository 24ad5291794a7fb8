/*
 * Handles taps on the backup list. Rows 0 to 3 are handled only when AccountPrefs.isDeclare()
 * returns true. Otherwise BackUpDeclareActivity is started for result with code 12 and "type" 0
 * instead of handling the row.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrovel.util.AccountPrefs;

final class BackupItemClickListener implements AdapterView.OnItemClickListener
{
  private BackupActivity activity;
  
  BackupItemClickListener(BackupActivity paramBackupActivity)
  {
    this.activity = paramBackupActivity;
  }
  
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Stored even when the declare screen is shown instead, so the activity still holds the tapped
    // row afterwards.
    this.activity.pendingOp = paramInt;
    // For example, row 5 always goes straight to handleItemClick, while row 2 does so only when
    // isDeclare() is true.
    if (((paramInt != 0) && (paramInt != 1) && (paramInt != 2) && (paramInt != 3)) || (AccountPrefs.getInstance(this.activity).isDeclare()))
    {
      this.activity.handleItemClick(paramInt);
      return;
    }
    Intent localIntent = new Intent(this.activity, BackUpDeclareActivity.class);
    localIntent.putExtra("type", 0);
    this.activity.startActivityForResult(localIntent, 12);
  }
}
