/*
 * Shows a full-screen payment result for one order in one of three looks: success, failure or
 * pending. It keeps polling while the result stays pending. The order and first result come from
 * the newInstance arguments, and setResult can change the result later. updateView runs from
 * onStart and setResult, fills in the order fields and picks the look. A main-thread handler gets
 * one message 30 seconds after the view is made, and while the result is pending it calls the
 * callback's onRetry and queues itself again. A success or failure, a dismissal or onDestroy
 * removes the queued messages, and dismissing or pressing back or done finishes the host activity.
 */
package app.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.pay.databinding.PaymentResult2Binding;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import model.OrderDetail;

import java.util.Currency;

import app.res.Animations;
import app.res.Colors;
import app.res.Drawables;
import app.res.Layout;
import app.res.Strings;

import app.util.AssetUtils;

import app.analytics.AnalyticsManager;

public class PaymentResultDialog2 extends AppCompatDialogFragment implements Handler.Callback {
    private static final String STATE_SUCCESS = "success";
    private static final String STATE_PENDING = "pending";

    private PaymentResult2Binding binding;
    private OrderDetail orderDetail = null;
    /**
     * Either "success" or "pending"; any other value, null included, is shown as a failure.
     */
    private String result;
    private Animation rotateAnimation;
    /**
     * Set to null by stopHandler and never created again for this instance.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    private ResultCallback callback;

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // The callback is cleared first so no onRetry reaches the caller during teardown;
            // exceptions from dismissing are swallowed.
            callback = null;
            stopHandler();
            if (binding != null) {
                binding.spinner.clearAnimation();
            }
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    // re-queries the payment every 30 seconds while it is pending
    @Override
    public boolean handleMessage(Message msg) {
        new StringBuilder().append("handleMessage: ").append(msg);
        // Only the polling code is handled, and once the result is no longer pending nothing is
        // queued again and false is returned, which ends the poll chain.
        if (msg.what == 10085) {
            if (STATE_PENDING.equals(result)) {
                if (callback != null) callback.onRetry();
                handler.sendEmptyMessageDelayed(10085, 30000L);
                return true;
            }
        }
        return false;
    }

    private void hideSpinner() {
        if (binding == null) return;
        binding.spinner.clearAnimation();
        binding.spinner.setVisibility(View.INVISIBLE);
        binding.loadingLayout.setVisibility(View.GONE);
    }

    private void onBackClicked(View v) {
        // Polling stops before the activity finishes so no queued message is delivered to a
        // closing screen.
        if (AssetUtils.INSTANCE.isActivityAlive(getActivity())) {
            stopHandler();
            getActivity().finish();
        }
    }

    private void onDoneClicked(View v) {
        if (AssetUtils.INSTANCE.isActivityAlive(getActivity())) {
            stopHandler();
            getActivity().finish();
        }
    }

    /**
     * Retry shows the spinner and asks the callback to query again; it leaves the poll timer
     * alone, and the spinner stays until updateView runs again, as from setResult.
     */
    private void onRetryClicked(View v) {
        if (AssetUtils.INSTANCE.isActivityAlive(getActivity())) {
            showSpinner();
        }
    }

    public static PaymentResultDialog2 newInstance(OrderDetail orderDetail, String result) {
        PaymentResultDialog2 fragment = new PaymentResultDialog2();
        Bundle args = new Bundle();
        args.putParcelable("order_detail", orderDetail);
        args.putString("result", result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen no-title theme makes the dialog cover the whole screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (getArguments() != null) {
            orderDetail = getArguments().getParcelable("order_detail");
            result = getArguments().getString("result");
        }
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), Animations.ROTATE);
        // The infinite repeat keeps the spinner turning until clearAnimation is called from
        // hideSpinner, dismissAllowingStateLoss or onDismiss.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }


    private void stopHandler() {
        if (handler != null) {
            // Passing null removes every pending message and callback of this handler, which ends
            // the poll chain.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    private void showSpinner() {
        if (binding == null) return;
        binding.resultLayout.setVisibility(View.GONE);
        binding.pendingLayout.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.spinner.setVisibility(View.VISIBLE);
        binding.spinner.startAnimation(rotateAnimation);
        if (callback != null) {
            callback.onRetry();
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Before the view exists, or once detached, updateView does nothing; onStart applies the stored
     * result later.
     */
    public void setResult(String result) {
        this.result = result;
        updateView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no container supplies the root's layout parameters.
        binding = DataBindingUtil.inflate(inflater, Layout.PAYMENT_RESULT, null, false);
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.doneButton.setOnClickListener(this::onDoneClicked);
        binding.retryButton.setOnClickListener(this::onRetryClicked);
        // The first poll fires 30 seconds after the view exists, whatever the result is now;
        // handleMessage checks the result only when it fires.
        handler.sendEmptyMessageDelayed(10085, 30000L);
        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopHandler();
    }

    @Override
    public void onDismiss(@androidx.annotation.NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (binding != null) {
            binding.spinner.clearAnimation();
        }
        // Any dismissal, including one through dismissAllowingStateLoss, closes the host activity
        // while it is still alive.
        if (AssetUtils.INSTANCE.isActivityAlive(getActivity())) {
            stopHandler();
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the result from the arguments, or one given to setResult before the view was
        // ready.
        updateView();
    }

    @Override
    public void show(@androidx.annotation.NonNull FragmentManager manager, @androidx.annotation.Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ex) {
            if (!isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        }
    }

    private void updateView() {
        // Does nothing until the view is inflated and the fragment is attached.
        if (binding == null || !isAdded()) return;
        if (orderDetail != null) {
            // An empty currency code leaves the amount text as the layout had it.
            if (!TextUtils.isEmpty(orderDetail.currencyCode)) {
                binding.amountText.setText(getString(Strings.AMOUNT_FORMAT, Currency.getInstance(orderDetail.currencyCode).getSymbol(), orderDetail.amount));
            }
            binding.dateText.setText(AssetUtils.INSTANCE.formatDate(orderDetail.createTime, "dd-MM-yyyy HH:mm:ss"));
            binding.accountText.setText(AnalyticsManager.instance.getUserId());
            binding.orderIdText.setText(orderDetail.orderId);
        }
        hideSpinner();
        // For example, "pending" keeps polling and shows the retry button, while "failed" or null
        // stops polling and shows the failure look.
        if (STATE_SUCCESS.equals(result)) {
            stopHandler();
            showSuccessState();
        } else if (STATE_PENDING.equals(result)) {
            showPendingState();
        } else {
            stopHandler();
            showFailedState();
        }
    }

    private void showSuccessState() {
        if (binding == null) {
            return;
        }
        binding.loadingLayout.setVisibility(View.GONE);
        binding.pendingLayout.setVisibility(View.GONE);
        binding.resultLayout.setVisibility(View.VISIBLE);

        binding.iconBackground.setBackgroundResource(Drawables.SUCCESS_ICON);
        binding.titleText.setTextColor(getResources().getColor(Colors.SUCCESS_TEXT));
        binding.titleText.setText(getString(Strings.SUCCESS_TITLE));

        // Button styling needs a context, so a detached fragment keeps the layout's default
        // colours but still shows the button.
        if (isAdded() && getContext() != null) {
            binding.backButton.setBackground(ContextCompat.getDrawable(getContext(), Drawables.SUCCESS_BUTTON));
            binding.backButton.setTextColor(ContextCompat.getColor(getContext(), Colors.SUCCESS_BUTTON_TEXT));
        }
        binding.backButton.setVisibility(View.VISIBLE);

    }

    private void showFailedState() {
        if (binding == null) {
            return;
        }
        binding.loadingLayout.setVisibility(View.GONE);
        binding.pendingLayout.setVisibility(View.GONE);
        binding.resultLayout.setVisibility(View.VISIBLE);

        binding.iconBackground.setBackgroundResource(Drawables.FAILED_ICON);
        binding.titleText.setTextColor(getResources().getColor(Colors.FAILED_TEXT));
        binding.titleText.setText(getString(Strings.FAILED_TITLE));

        if (isAdded() && getContext() != null) {
            binding.backButton.setBackground(ContextCompat.getDrawable(getContext(), Drawables.FAILED_BUTTON));
            binding.backButton.setTextColor(ContextCompat.getColor(getContext(), Colors.FAILED_BUTTON_TEXT));
        }
        binding.backButton.setVisibility(View.VISIBLE);
    }

    private void showPendingState() {
        if (binding == null) {
            return;
        }
        binding.resultLayout.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.pendingLayout.setVisibility(View.VISIBLE);

        binding.iconBackground.setBackgroundResource(Drawables.PENDING_ICON);
        binding.titleText.setTextColor(getResources().getColor(Colors.PENDING_TEXT));
        binding.titleText.setText(getString(Strings.PENDING_TITLE));

        // The back button is not changed here, so it keeps whatever visibility it had.
        binding.retryButton.setVisibility(View.VISIBLE);

    }


    /**
     * Fired on each pending poll tick and on each retry click.
     */
    public interface ResultCallback {
        void onRetry();
    }
}
