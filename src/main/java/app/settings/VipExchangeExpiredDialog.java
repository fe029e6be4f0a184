/*
 * Tells the user that exchanged VIP time has ended and offers an upgrade. The dialog ignores
 * outside taps and the back key, and it is handed to the layout as its model, so onUpgradeClicked
 * and onDismissClicked are the ways out. Each logs the choice through EventTracker before
 * dismissing.
 */
package app.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.nordavik.app.R;
import com.nordavik.app.modules.bi.VipActivity;

import app.analytics.EventTracker;
import app.databinding.BaseModelBinding;

public class VipExchangeExpiredDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(final Bundle savedInstance) {
        final LayoutInflater inflater = this.getActivity().getLayoutInflater();
        BaseModelBinding binding = DataBindingUtil.inflate(inflater, R.layout.vip_exchange_expired_layout, (ViewGroup)null, false);
        binding.setModel(this);
        final AlertDialog dialog = new AlertDialog.Builder(this.getActivity(), R.style.dialog_transparent_background)
                .setView(binding.getRoot()).create();
        dialog.setCanceledOnTouchOutside(false);
        // Consume the back key so the dialog can't be dismissed with it
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // Returning true consumes both the down and up events of BACK; other keys fall
                // through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    public void onUpgradeClicked() {
        EventTracker.logTimeVipExpired(true);
        EventTracker.logBecomeVipClick("exchange_vip_expired");
        // The upgrade path also opens VipActivity with its own source tag before the dialog
        // dismisses.
        VipActivity.start(getActivity(), "sourceExchangeVipExpired");
        this.dismiss();
    }

    public void onDismissClicked() {
        EventTracker.logTimeVipExpired(false);
        this.dismiss();
    }
}
