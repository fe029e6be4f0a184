package about;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;
import com.nordavik.app.modules.settings.about.LocalPolicyActivity;
import com.nordavik.app.modules.settings.about.PolicyActivity;

import app.adapter.BindingViewHolder;
import app.databinding.AboutClaimBinding;
import app.databinding.SettingsAboutItemBinding;
import app.gesture.BaseFragment;

/**
 * 关于我们: the app name and version, then one row each for the privacy policy (a web page), the
 * refund policy and contact us (local texts, LocalPolicyActivity types 1 and 2).
 */
public class AboutFragment extends BaseFragment {
    private static final int[] ROW_TITLES = {
            R.string.settings_privacy_policy, R.string.refund_policy_title, R.string.about_contact_us_title};

    private AboutClaimBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_aboutus, container, false);
        binding.recyclerView.setAdapter(new AboutAdapter());
        return binding.getRoot();
    }

    /**
     * Row 0 opens the privacy policy page, rows 1 and 2 the local refund and contact texts.
     */
    private void onRowClick(int position) {
        if (position == 0) {
            startActivity(new Intent(getActivity(), PolicyActivity.class));
        } else {
            LocalPolicyActivity.start(getActivity(), position);
        }
    }

    private class AboutAdapter extends RecyclerView.Adapter<BindingViewHolder<SettingsAboutItemBinding>> {
        @Override
        public BindingViewHolder<SettingsAboutItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
            SettingsAboutItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.settings_about_item, parent, false);
            return new BindingViewHolder<>(itemBinding.getRoot(), itemBinding);
        }

        @Override
        public void onBindViewHolder(final BindingViewHolder<SettingsAboutItemBinding> holder, int position) {
            holder.getBinding().titleText.setText(ROW_TITLES[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        onRowClick(adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return ROW_TITLES.length;
        }
    }
}
