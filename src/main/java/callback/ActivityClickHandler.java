package callback;

import android.view.View;

/**
 * Click listener that a binding attaches to its views. Each instance carries the source id it was
 * built with and hands it, with the clicked view, to the binding's ClickCallback, which decides
 * what the click does.
 */
public final class ActivityClickHandler implements View.OnClickListener {
    final ClickCallback callback;
    final int sourceId;

    public ActivityClickHandler(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }
}
