/*
 * Expands an AppBarLayout when a RecyclerView's scrolling settles in certain states. It listens to
 * both views: onOffsetChanged records which way the bar last moved, onScrolled records the latest
 * per-frame dy, and onScrollStateChanged reads both when scrolling goes idle. attach must come
 * before any callback, and detach removes both listeners and clears the recorded state.
 */
package app.gesture;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarScrollHelper extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    /**
     * Holds only the dy of the most recent onScrolled call, not a running total.
     */
    private int scrollY = 0;
    /**
     * -1 lies outside RecyclerView's scroll-state constants and marks that no state change has
     * arrived yet.
     */
    private int scrollState = -1;
    /**
     * Once set it stays true until detach, so the second expand rule in onScrollStateChanged can
     * fire only before any change in dy has been seen.
     */
    boolean hasScrolled = false;
    private int lastOffset = 0;
    private boolean scrollingUp = true;
    private boolean attached = false;

    private void resetState() {
        scrollY = 0;
        scrollState = -1;
        hasScrolled = false;
        lastOffset = 0;
        scrollingUp = true;
    }

    public void attach(RecyclerView recyclerView, AppBarLayout appBarLayout) {
        // Detaching first keeps the helper registered on one pair of views at a time and starts it
        // from fresh state.
        detach();
        this.recyclerView = recyclerView;
        this.appBarLayout = appBarLayout;
        recyclerView.addOnScrollListener(this);
        this.appBarLayout.addOnOffsetChangedListener(this);
        attached = true;
    }

    public void detach() {
        attached = false;
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(this);
            recyclerView = null;
        }
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
            appBarLayout = null;
        }
        resetState();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets are 0 when the bar is fully expanded and grow more negative as it collapses;
        // going from -20 to -40 sets scrollingUp to true, and from -40 to -20 sets it to false.
        scrollingUp = verticalOffset < lastOffset;
        lastOffset = verticalOffset;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // A negative last dy means the list was moving toward its start; the bar is expanded
            // only if item 0 is then fully visible, that is, the list sits at its top.
            if (scrollY < 0) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm != null && lm instanceof LinearLayoutManager) {
                    int pos = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
                    if (pos == 0) {
                        appBarLayout.setExpanded(true, true);
                    }
                }
            } else if (!hasScrolled && !scrollingUp) {
                appBarLayout.setExpanded(true, true);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The first callback with dy 0 matches the initial scrollY of 0 and leaves hasScrolled
        // false.
        if (scrollY != dy) {
            hasScrolled = true;
        }
        scrollY = dy;
    }

}
