/*
 * Shows a non-cancelable, untitled dialog with a transparent window background and lets a caller
 * react when it closes. onCreateView prepares the window, inflates the bound layout and wires one
 * click target, and onStart then sizes the window to the screen width less a margin on each side.
 * A click on the price view dismisses the dialog and then passes the same view to the listener
 * given to setOnCloseListener, if one is set.
 */
package app.payment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import app.dialog.DialogFragmentBase;

import app.pay.databinding.PayInfoBinding;

import app.util.AssetUtils;

import app.res.Layout;
import app.res.Styles;

public class ActionDialogFragment extends DialogFragmentBase {
    private PayInfoBinding binding;
    private View.OnClickListener closeListener;

    private void bindListeners() {
        binding.price.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        // Dismissal is requested before the listener runs, and the state-loss variant avoids an
        // exception if the host has already saved its state.
        dismissAllowingStateLoss();
        if (closeListener != null) {
            closeListener.onClick(v);
        }

    }

    /**
     * Returning true for the back key marks the event handled, so back presses never close the
     * dialog, while other keys are passed on.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public static ActionDialogFragment newInstance() {
        Bundle args = new Bundle();
        ActionDialogFragment fragment = new ActionDialogFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupDialogWindow() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(ActionDialogFragment::isBackKey);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must run before the window gets its content, which is why this runs
            // from onCreateView before the view is returned.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setWindowAnimations(Styles.ANIMATION);
        }
    }

    public void setOnCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialogWindow();
        this.binding = DataBindingUtil.inflate(inflater, Layout.ACTION_DIALOG, container, false);
        bindListeners();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null && dialog.getWindow() != null) {
            // For example, if dpToPx(30) returns 90 on a 1080-pixel-wide screen, the width is 1080
            // - 90 * 2 = 900, with equal margins on both sides.
            int width = AssetUtils.INSTANCE.getScreenWidth() - AssetUtils.INSTANCE.dpToPx(30.0F) * 2;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
