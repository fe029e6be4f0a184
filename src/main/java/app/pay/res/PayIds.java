package app.pay.res;

import com.nordavik.app.R;

/**
 * The pay layouts' view ids under the names their bindings use.
 */
public final class PayIds {
    public static final int divider = R.id.divider;
    public static final int empty_text = R.id.empty_text;
    public static final int icon = R.id.icon;
    public static final int list = R.id.list;
    public static final int price = R.id.price;
    public static final int root_layout = R.id.root_layout;
    public static final int spacer = R.id.spacer;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
    public static final int title_divider = R.id.title_divider;
    public static final int title_text = R.id.title_text;
    public static final int web_view = R.id.web_view;

    private PayIds() {
    }
}
