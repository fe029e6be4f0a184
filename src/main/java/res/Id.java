package res;

import com.nordavik.app.R;

/**
 * The pay screens' view ids under the names their code uses.
 */
public final class Id {
    /** Where the web-view payment screen puts its page: billing_frame. */
    public static final int fragment_container = R.id.billing_frame;
    /** "I have paid" in the payment result question. */
    public static final int completeButton = R.id.primary_button;
    /** "I have not paid" in the payment result question. */
    public static final int incompleteButton = R.id.secondary_button;
    public static final int loading = R.id.loading;
    public static final int web_view = R.id.web_view;
    public static final int web_container = R.id.web_container;

    private Id() {
    }
}
