package app.upgrade.notify;

/**
 * Told how the upgrade dialog was answered: confirmed by "update now", or cancelled by "ignore
 * this version", back or an outside touch.
 */
public interface UpgradeDialogListener {
    void onDialogCancelled();

    void onDialogConfirmed();
}
