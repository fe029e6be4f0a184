/*
 * Base activity that tracks its own lifecycle flags, can lay a status-bar overlay over the window,
 * and offers toolbar title helpers. onStop and onSaveInstanceState set the stopped flag, and
 * onStart, onRestart and onResume clear it; the home button reads it to choose between finish and
 * back handling. An AppBarScrollHelper is created on the first attachScrollHelper call and
 * detached in onDestroy, so its listeners are released with the activity.
 */
package app.gesture;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.nordavik.app.R;
import com.nordavik.app.utility.UIHelper;

import app.config.AppConfig;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

public class BaseActivity extends BaseCompatActivity {
    private String prefsName;
    private boolean hasSavedState = false;
    private boolean stopped = false;
    private boolean destroyed = false;
    private StatusBarOverlay statusBarOverlay;
    private AppBarScrollHelper scrollHelper;

    /**
     * Only a name equal to prefsName is redirected to AppConfig's preferences; every other name,
     * with any mode, goes to the platform implementation.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        TextUtils.isEmpty(prefsName);
        if (TextUtils.equals(prefsName, name)) {
            return AppConfig.getPreferences();
        }
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public boolean isDestroyed() {
        // Reports the flag set at the start of onDestroy rather than the platform's own state.
        return destroyed;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // True only when the activity is being recreated from saved state.
        hasSavedState = savedInstanceState != null;

        // The overlay is built only when the window has a status-bar inset and a subclass
        // overrides shouldShowStatusBarOverlay, which returns false here; it starts visible on a
        // white background.
        if (UIHelper.getInsetStatusBarHeight(this) > 0 && shouldShowStatusBarOverlay()) {
            statusBarOverlay = new StatusBarOverlay(this);
            statusBarOverlay.setOverlayVisible(true)
                    .setOverlayBackground(new ColorDrawable(Color.WHITE));
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isDestroyed already returns true during the rest of
        // teardown.
        destroyed = true;
        super.onDestroy();
        if (scrollHelper != null) {
            scrollHelper.detach();
        }
        UIHelper.fixInputMethodManagerLeak(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Once state has been saved or the activity has stopped, the activity is closed with
            // finish instead of running back handling.
            if (stopped) {
                finish();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        stopped = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        stopped = false;
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stopped = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    /**
     * Does nothing when no overlay was created in onCreate.
     */
    public void setStatusBarOverlayVisible(boolean visible) {
        if (statusBarOverlay != null) {
            statusBarOverlay.animateVisibility(visible);
        }
    }

    public void attachScrollHelper(RecyclerView recyclerView, AppBarLayout appBarLayout) {
        if (scrollHelper == null) {
            scrollHelper = new AppBarScrollHelper();
        }
        // attach drops the helper's previous RecyclerView and AppBarLayout first, so repeated
        // calls move the one helper instead of stacking listeners.
        scrollHelper.attach(recyclerView, appBarLayout);
    }

    public boolean shouldShowStatusBarOverlay() {
        return false;
    }

    public int getToolbarLayoutId() {
        // The returned id is passed to setHomeAsUpIndicator by both title methods.
        return R.drawable.ic_toolbar_back;
    }

    public boolean hasSavedInstanceState() {
        return this.hasSavedState;
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Shows the up indicator but hides the home icon; does nothing when no support action bar has
     * been set.
     */
    public void setTitleWithBack(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setHomeAsUpIndicator(getToolbarLayoutId());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    public void setTitleWithOptionalBack(boolean showBack, String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            // Both home flags follow showBack, and the custom up indicator is applied only when it
            // is shown.
            actionBar.setDisplayHomeAsUpEnabled(showBack);
            actionBar.setDisplayShowHomeEnabled(showBack);
            if (showBack) {
                actionBar.setHomeAsUpIndicator(getToolbarLayoutId());
            }
        }
    }
}
