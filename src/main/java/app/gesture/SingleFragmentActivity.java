/*
 * Activity that shows one fragment from createFragment under a toolbar titled by getToolbarTitle.
 * onCreate binds the fragment_container layout, installs the toolbar as action bar, then sets the
 * title. The fragment is added with tag "single_fragment" only on first creation; on recreation
 * the fragment manager has already restored it, so it is looked up by that tag instead of adding a
 * second copy.
 */
package app.gesture;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.nordavik.app.R;

import app.databinding.AppBarBinding;

public abstract class SingleFragmentActivity extends BaseActivity {
    private Fragment fragment;
    private AppBarBinding binding;

    protected abstract String getToolbarTitle();

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_container);
        binding.setExpanded(useFragmentContainer());
        // Must come before setTitleWithBack, whose override reads getSupportActionBar without a
        // null check.
        setSupportActionBar(binding.toolbar);
        setTitleWithBack(getToolbarTitle());

        if (savedInstanceState == null) {
            fragment = createFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "single_fragment")
                    .commit();

        } else {
            fragment = getSupportFragmentManager().findFragmentByTag("single_fragment");
        }
    }

    @Override
    public void setTitleWithBack(String title) {
        super.setTitleWithBack(title);
        getSupportActionBar().setTitle(title);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean useFragmentContainer() {
        return false;
    }
}
