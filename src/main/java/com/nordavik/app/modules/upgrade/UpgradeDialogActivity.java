/*
 * Shows the upgrade prompt as a dialog hosted in an otherwise empty activity. It uses the
 * description, version code, download URL and force flag passed as intent extras. onCreate copies
 * the extras, onStart shows the dialog unless that data is unusable, and the activity is passed in
 * as the dialog listener so that confirming or cancelling an optional prompt finishes it. A forced
 * prompt cannot be cancelled and offers only the update button.
 */
package com.nordavik.app.modules.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nordavik.app.R;

import app.analytics.EventTracker;
import app.upgrade.notify.UpgradeDialogListener;
import app.upgrade.notify.VersionPrefs;

public class UpgradeDialogActivity extends Activity implements UpgradeDialogListener
{
    /**
     * Copied from the launch intent in onCreate and read later by the button handlers. versionCode
     * is -1 when its extra is missing.
     */
    private String description;
    private String downloadUrl;
    private boolean forceUpgrade;
    private int versionCode;

    /**
     * The forced branch sets no negative button, no cancel listener and no listener calls, so the
     * activity is never finished from that dialog. Any exception while building is swallowed and
     * leaves dialog null, and then nothing is shown or logged.
     */
    private void showUpgradeDialog(final Context context, final UpgradeDialogListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.upgrade_dialog_layout, null);
        TextView descriptionText = (TextView)view.findViewById(R.id.tv_description);
        descriptionText.setText(this.description);
        if(this.forceUpgrade) {
            try {
                this.dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).setPositiveButton(R.string.upgrade_dialog_update_now, new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        EventTracker.logEvent("event_upgrade_dialog_do_upgrade_forced");
                        Intent viewIntent = VersionPrefs.buildViewIntent(UpgradeDialogActivity.this.downloadUrl);
                        UpgradeDialogActivity.this.startActivity(viewIntent);
                    }
                }).create();
                descriptionText.setTextDirection(5);
            }
            catch(Exception e) {
            }
        }
        else {
            try {
                this.dialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).setPositiveButton(R.string.upgrade_dialog_update_now, new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onDialogConfirmed();
                        }

                        Intent viewIntent = VersionPrefs.buildViewIntent(UpgradeDialogActivity.this.downloadUrl);
                        UpgradeDialogActivity.this.startActivity(viewIntent);
                        dialogInterface.dismiss();
                        EventTracker.logEvent("event_upgrade_dialog_do_upgrade_unforced");
                    }
                }).setNegativeButton(R.string.upgrade_dialog_ignore_version, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onDialogCancelled();
                        }

                        // Ignoring stores the version in both the never-remind and the
                        // never-show-notification lists. The upgrade check reads these lists and
                        // skips the version for dialogs and notifications alike.
                        VersionPrefs.addNeverRemindVersion(UpgradeDialogActivity.this.versionCode);
                        VersionPrefs.addNeverShowNotificationVersion(UpgradeDialogActivity.this.versionCode);
                        dialogInterface.dismiss();
                        EventTracker.logEvent("event_upgrade_dialog_ignore");
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Back press or a touch outside only finishes the activity. Nothing is
                    // recorded, so the same version can prompt again on a later check.
                    public void onCancel(DialogInterface dialogInterface) {
                        if (listener != null) {
                            listener.onDialogCancelled();
                        }

                        EventTracker.logEvent("event_upgrade_dialog_cancel");
                    }
                }).create();
                descriptionText.setTextDirection(5);
            } catch (Exception e) {

            }
        }

        // AlertDialog buttons exist only after show(), so the negative button is looked up
        // afterwards. For the forced dialog there is none, and the recolour is skipped.
        if (this.dialog != null) {
            this.dialog.show();
            TextView negativeButton = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                negativeButton.setTextColor(context.getResources().getColor(R.color.black_alpha_66));
            }

            EventTracker.logEvent("event_upgrade_dialog_show");
        }
    }

    @Override
    public void onDialogCancelled() {
        // overridePendingTransition(0, 0) removes the exit animation, so the empty host activity
        // closes without a visible transition.
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onDialogConfirmed() {
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
        }
        else {
            // Missing extras fall back to false, null, null and -1.
            this.forceUpgrade = intent.getBooleanExtra("update_info_isforceupgrade", false);
            this.description = intent.getStringExtra("update_info_description");
            this.downloadUrl = intent.getStringExtra("update_info_down_url");
            this.versionCode = intent.getIntExtra("update_info_version_code", -1);
        }
    }

    protected void onStart() {
        super.onStart();
        // Stops a second dialog from stacking when onStart runs again while one is still showing.
        // If the dialog was dismissed, for example after a forced prompt opened the download,
        // returning to the activity shows it again.
        if ((this.dialog == null) || (!this.dialog.isShowing())) {
            // Versions at or below 5, including the -1 default, and empty descriptions close the
            // activity without showing anything.
            if (TextUtils.isEmpty(this.description) || this.versionCode <= 5) {
                this.finish();
                this.overridePendingTransition(0, 0);
                return;
            }

            this.showUpgradeDialog(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving its activity's window.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        super.onDestroy();
    }

    AlertDialog dialog;


}
