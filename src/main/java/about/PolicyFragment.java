package about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.nordavik.app.R;

import app.databinding.ContentBinding;
import app.gesture.BaseFragment;

/**
 * Shows a policy text kept in the app: type 1 the refund policy, 2 contact us. Any other type shows
 * nothing, as LocalPolicyActivity shows no title for it.
 */
public class PolicyFragment extends BaseFragment {

    public static PolicyFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("ARG_TYPE", type);
        PolicyFragment fragment = new PolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_local_policy, container, false);
        int type = getArguments() != null ? getArguments().getInt("ARG_TYPE", 1) : 1;
        switch (type) {
            case 1:
                binding.tvContent.setText(R.string.refund_policy_content);
                break;
            case 2:
                binding.tvContent.setText(getString(R.string.about_contact_us_content, getString(R.string.feedback_email)));
                break;
        }
        return binding.getRoot();
    }
}
