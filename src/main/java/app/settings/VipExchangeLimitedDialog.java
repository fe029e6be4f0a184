/*
 * Shows a fixed dialog from vip_exchange_limited_layout, which SettingsFragment opens when
 * VipManager reports VIP already active, with the dialog handed to the layout as dialogModel.
 */
package app.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.nordavik.app.R;

import app.databinding.VipSuccessDialogBinding;

public class VipExchangeLimitedDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(final Bundle savedInstance) {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final VipSuccessDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.vip_exchange_limited_layout, null, false);
        binding.setDialogModel(this);

        final AlertDialog dialog = new AlertDialog.Builder(this.getActivity(), R.style.dialog_transparent_background)
                .setView(binding.getRoot()).create();
        // Outside taps don't close it; the back key still does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
