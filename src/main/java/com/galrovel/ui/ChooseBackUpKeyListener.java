/*
 * Intercepts the Back key on the backup dialog so that a running backup or restore cannot be left;
 * returning true consumes the key.
 */
package com.galrovel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galrovel.R;

 final class ChooseBackUpKeyListener implements DialogInterface.OnKeyListener {
   private ChooseBackUpItemActivity activity;

   ChooseBackUpKeyListener(ChooseBackUpItemActivity activity) {
     this.activity = activity;
   }

   @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (this.activity.running) {
        if (this.activity.backupType == 0 ||
            this.activity.backupType == 2) {
          this.activity.showShortToast(R.string.toast_backup_backuping);
          // Returning true consumes Back so the dialog stays open; types 0 and 2 are backups and
          // types 1 and 3 are restores.
          return true;
        }
        else if (this.activity.backupType == 1 ||
              this.activity.backupType == 3) {
          this.activity.showShortToast(R.string.toast_backup_restoring);
          return true;
        }

        // An unknown type while running still consumes the key, but shows no toast.
        return true;
      }

      this.activity.handleBack();
      // After handleBack, returning false also lets the dialog's default Back handling run.
      return false;
    }

    // Every other key passes through untouched.
    return false;
  }
}
