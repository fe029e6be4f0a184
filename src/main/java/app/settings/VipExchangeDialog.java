/*
 * Redeems a VIP exchange code. onCreateDialog builds a dialog that ignores outside taps and hands
 * itself to the layout binding, and submitExchangeCode sends the entered code to BusinessApi and
 * handles the reply. A successful reply stores the expiry time, the code and a valid flag in
 * AppConfig, then swaps the input layout for a success layout; VipExchangeStatusDialog later shows
 * the stored expiry. While a request is in flight, the loading overlay blocks touches and the
 * dialog cannot be cancelled, and both are restored on reply or error.
 */
package app.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.nordavik.app.R;
import com.nordavik.app.utility.UIHelper;

import java.text.DateFormat;
import java.util.Date;

import app.analytics.EventTracker;
import app.account.BusinessApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.functions.Consumer;
import app.config.AppConfig;
import app.ads.AppContextHolder;
import app.databinding.ExchangeCodeBaseBinding;
import app.display.CameraDisplay;
import app.logging.AppLogger;
import app.rx.IgnoreErrorConsumer;
import app.rx.RxSubscribeUtil;
import app.wire.FourIntMessage;

public class VipExchangeDialog extends DialogFragment {
    private ExchangeCodeBaseBinding binding;
    /**
     * The tag is the runtime class's simple name.
     */
    private AppLogger logger = AppLogger.forTag(getClass().getSimpleName());

    public void submitExchangeCode() {
        ExchangeCodeBaseBinding binding = this.binding;
        final String code = binding.exchangeCode.getText().toString();
        // Empty input returns silently, and a missing network shows a toast and returns. Only past
        // both checks does the request start.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (!CameraDisplay.isNetworkAvailable(AppContextHolder.getContext())) {
            Toast.makeText(AppContextHolder.getContext(), R.string.network_disconnect_toast_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        ExchangeCodeBaseBinding binding_1 = this.binding;
        binding_1.progressBarLayout.setVisibility(View.VISIBLE);
        ExchangeCodeBaseBinding binding_2 = this.binding;
        binding_2.tipsText.setVisibility(View.GONE);
        // Blocks back-key cancellation until the request ends; both callbacks set it back to true.
        this.setCancelable(false);
        RxSubscribeUtil.subscribeWithErrorHandler(BusinessApi.fetchExchangeActive(code),
                new Consumer<FourIntMessage>() {
                    @Override
                    public void accept(FourIntMessage response) {
                        logger.info("request exchange: status:" + response.primaryValue + " vipInterval:" + response.secondValue);
                        ExchangeCodeBaseBinding binding = VipExchangeDialog.this.binding;
                        binding.progressBarLayout.setVisibility(View.GONE);
                        VipExchangeDialog.this.setCancelable(true);
                        // Success needs status 1 and a positive interval. Anything else, such as
                        // status 1 with interval 0, shows tipsText and leaves the input in place.
                        if (response.primaryValue == 1 && response.secondValue > 0) {
                            EventTracker.logEvent("event_vipcode_submit");
                            // Expiry in milliseconds: start time in seconds plus the interval in days
                            long expireTs = response.secondValue * 24 * 60 * 60 * 1000L + response.thirdValue * 1000L;
                            // Example: interval 30 and start 1,700,000,000 give 2,592,000,000 +
                            // 1,700,000,000,000 = 1,702,592,000,000 ms. The day count times 86,400
                            // is computed in int before the long factor, so it stays in range only
                            // up to 24,855 days.
                            AppConfig.getInstance().putLong("lica_is_the_best_camera", expireTs);
                            AppConfig.getInstance().putString("vip_exchange_code", code);
                            AppConfig.getInstance().putBoolean("vip_exchange_valid", true);
                            // Storage above happens first, so if getString or getContext throws
                            // because the fragment has left its activity, the redeemed code is
                            // still kept. The exception is caught, and the layout swap below still
                            // runs.
                            try {
                                ExchangeCodeBaseBinding binding_1 = VipExchangeDialog.this.binding;
                                binding_1.validText.setText(VipExchangeDialog.this.getString(
                                        R.string.vip_valid, DateFormat.getDateInstance().format(new Date(expireTs))));
                                UIHelper.hideSystemKeyBoard(VipExchangeDialog.this.getContext(), VipExchangeDialog.this.binding.exchangeCode);
                                // Notifies receivers registered in this process for this action
                                // through LocalBroadcastManager.
                                Intent intent = new Intent("com.nordavik.app92fA656dC06537Df342eEd687B94DbA1");
                                LocalBroadcastManager.getInstance(VipExchangeDialog.this.getContext()).sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ExchangeCodeBaseBinding binding_2 = VipExchangeDialog.this.binding;
                            binding_2.inputLayout.setVisibility(View.GONE);
                            ExchangeCodeBaseBinding binding_3 = VipExchangeDialog.this.binding;
                            binding_3.successLayout.setVisibility(View.VISIBLE);
                        } else {
                            ExchangeCodeBaseBinding binding_4 = VipExchangeDialog.this.binding;
                            binding_4.tipsText.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new IgnoreErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the input stays as it is and tipsText stays hidden, so the
                        // user sees only the toast and can submit again.
                        logger.error("request exchange error: " + throwable.getMessage());
                        Toast.makeText(AppContextHolder.getContext(), R.string.download_forbid_hint, Toast.LENGTH_SHORT).show();
                        ExchangeCodeBaseBinding binding = VipExchangeDialog.this.binding;
                        binding.progressBarLayout.setVisibility(View.GONE);
                        VipExchangeDialog.this.setCancelable(true);
                    }
                }
        );
    }

    /**
     * Finishes the host activity as well as closing the dialog.
     */
    public void closeDialog() {
        this.dismiss();
        this.getActivity().finish();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstance) {
        // Logged each time the dialog is created, including when the framework recreates it.
        EventTracker.logEvent("event_setting_click_timevip");
        final LayoutInflater inflater = this.getActivity().getLayoutInflater();
        this.binding = DataBindingUtil.inflate(inflater, R.layout.vip_exchange_layout, (ViewGroup)null, false);
        // The layout receives this dialog as its viewModel variable.
        this.binding.setViewModel(this);
        // Swallow touches while the loading overlay is shown
        binding.progressBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(this.getActivity(), R.style.dialog_transparent_background).setView(this.binding.getRoot()).create();
        // Outside taps never dismiss it; the back key still cancels except while
        // setCancelable(false) is in effect during a request.
        dialog.setCanceledOnTouchOutside(false);
        binding.exchangeCode.requestFocus();
        return dialog;
    }
}
