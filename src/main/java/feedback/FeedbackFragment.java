package feedback;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.nordavik.app.R;
import com.nordavik.app.modules.settings.feedback.FeedbackResponse;
import com.nordavik.app.utility.UIHelper;

import app.account.BusinessApi;
import app.databinding.FeedbackBinding;
import app.display.CameraDisplay;
import app.gesture.BaseFragment;
import app.rx.IgnoreErrorConsumer;
import app.rx.RxSubscribeUtil;
import io.reactivex.functions.Consumer;
import rx.Subscription;

/**
 * 意见反馈: a text and an optional email, sent through BusinessApi.sendFeedback. An empty text is
 * not sent.
 */
public class FeedbackFragment extends BaseFragment {
    private FeedbackBinding binding;
    private ProgressDialog progressDialog;
    private Subscription sending;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_feedback, container, false);
        binding.feedbackEmailText.setText(getString(R.string.feedback_email_text, getString(R.string.feedback_email)));
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        return binding.getRoot();
    }

    private void submitFeedback() {
        String content = binding.contentEditText.getText().toString().trim();
        String contactInfo = binding.userEmailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), R.string.feedback_empty_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CameraDisplay.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_disconnect_toast_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        UIHelper.hideSystemKeyBoard(getActivity(), binding.contentEditText);
        progressDialog = showProgressDialog(getString(R.string.feedback_sending));
        sending = RxSubscribeUtil.subscribeWithErrorHandler(BusinessApi.sendFeedback(content, contactInfo),
                new Consumer<FeedbackResponse>() {
                    @Override
                    public void accept(FeedbackResponse response) {
                        dismissDialog(progressDialog);
                        if (response != null && response.getStatus() == 1) {
                            Toast.makeText(getActivity(), R.string.feedback_success, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), R.string.feedback_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new IgnoreErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        super.accept(throwable);
                        dismissDialog(progressDialog);
                        Toast.makeText(getActivity(), R.string.feedback_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Hides the keyboard and lets the activity go back; a feedback still being sent is dropped.
     *
     * @return true if back was handled here
     */
    public boolean handleBackPressed() {
        if (binding != null) {
            UIHelper.hideSystemKeyBoard(getActivity(), binding.contentEditText);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sending != null) {
            sending.unsubscribe();
        }
        dismissDialog(progressDialog);
    }
}
