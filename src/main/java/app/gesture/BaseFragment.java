/*
 * Base fragment that records pause and restore state and offers null-tolerant helpers for progress
 * dialogs and RxJava disposables. The paused flag is set by onSaveInstanceState and onStop and
 * cleared by onStart and onResume; restored reflects whether onActivityCreated received a saved
 * bundle.
 */
package app.gesture;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;

public class BaseFragment extends Fragment {
    private boolean paused = false;
    private boolean restored = false;

    /**
     * Null or already hidden dialogs are ignored, so it can be called repeatedly.
     */
    public void dismissDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isRestored() {
        return restored;
    }

    /**
     * The dialog is indeterminate, cannot be dismissed by the user, and is shown at once; keep the
     * returned instance to pass to dismissDialog. It needs an attached activity from getActivity.
     */
    public ProgressDialog showProgressDialog(String txt) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(txt);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * A null task is ignored; dispose ends the subscription.
     */
    public void cancelTask(Disposable task) {
        if (task != null) {
            task.dispose();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        restored = savedInstanceState != null;
    }

    //unpause in activity onResume
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    // unpause in activity onStart
    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }

    // pause in activity onSaveInstanceState
    @Override
    public void onSaveInstanceState(Bundle outState) {
        paused = true;
        super.onSaveInstanceState(outState);
    }

    // pause in activity onStop
    @Override
    public void onStop() {
        paused = true;
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
