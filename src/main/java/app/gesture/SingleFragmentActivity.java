package app.gesture;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.nordavik.app.R;

import app.databinding.AppBarBinding;

/**
 * Hosts exactly one fragment in R.id.fragment_container under the tag "single_fragment", below a
 * toolbar with a back title.
 */
public abstract class SingleFragmentActivity extends BaseActivity {
    private Fragment fragment;
    private AppBarBinding binding;

    protected abstract String getTitleText();

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_container);
        binding.setExpanded(useFragmentContainer());
        m0(binding.toolbar);
        setTitleWithBack(getTitleText());

        // A new fragment is created only without saved state. Otherwise it is looked up by the
        // same tag, so both places must keep "single_fragment".
        if (savedInstanceState == null) {
            fragment = createFragment();
            S().m()
                    .c(R.id.fragment_container, fragment, "single_fragment")
                    .i();

        } else {
            fragment = S().i0("single_fragment");
        }
    }

    @Override
    public void setTitleWithBack(String title) {
        super.setTitleWithBack(title);
        f0().x(title);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean useFragmentContainer() {
        return false;
    }
}
