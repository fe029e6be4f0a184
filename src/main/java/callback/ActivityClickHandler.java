package callback;

import android.view.View;

/**
 * A click listener a binding builds once per clickable view: it hands the click back to the
 * binding with the source id it was built with, so one onClick serves every view.
 */
public final class ActivityClickHandler implements View.OnClickListener {

    private final ClickCallback callback;
    private final int sourceId;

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
