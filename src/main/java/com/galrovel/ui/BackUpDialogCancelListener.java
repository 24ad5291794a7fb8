/*
 * Handles the cancel button of the backup screen: while a job runs it refuses with a toast,
 * otherwise it calls handleBack.
 */
package com.galrovel.ui;

import android.view.View;

import com.galrovel.R;

 final class BackUpDialogCancelListener implements View.OnClickListener {
  private ChooseBackUpItemActivity activity;

  BackUpDialogCancelListener(ChooseBackUpItemActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (this.activity.running) {
      // Types 0 and 2 are backups and types 1 and 3 are restores, matching the confirm listeners;
      // the toast names the job that is blocking.
      if (this.activity.backupType == 0 ||
          this.activity.backupType == 2) {
        this.activity.showShortToast(R.string.toast_backup_backuping);
        return;
      }
      else if (this.activity.backupType == 1 ||
            this.activity.backupType == 3) {
        this.activity.showShortToast(R.string.toast_backup_restoring);
        return;
      }

      // Any other type while running is ignored without a toast.
      return;
    }

    this.activity.handleBack();
  }
}
