/*
 * Shows the date when the current exchange expires, read from the lica_is_the_best_camera value
 * that VipExchangeDialog stores on success. SettingsFragment opens it while a valid exchange
 * exists and the user has no other VIP.
 */
package app.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.nordavik.app.R;

import java.text.DateFormat;
import java.util.Date;

import app.config.AppConfig;
import app.databinding.DialogCardBinding;

public class VipExchangeStatusDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = this.getActivity().getLayoutInflater();
        final DialogCardBinding binding = DataBindingUtil.inflate(inflater, R.layout.vip_exchange_status_layout, (ViewGroup)null, false);
        binding.setCardModel(this);
        long vipTime = AppConfig.getInstance().getLong("lica_is_the_best_camera");
        // The stored value is epoch milliseconds. getDateInstance formats the date only, in the
        // default locale, so the time of day is dropped.
        final String dateTime = DateFormat.getDateInstance().format(new Date(vipTime));
        binding.titleView.setText(this.getString(R.string.vip_valid, dateTime));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog_transparent_background)
                .setView(binding.getRoot()).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
