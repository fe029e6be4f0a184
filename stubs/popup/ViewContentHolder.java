// Stand-in for DialogPlus's ViewHolder (com.orhanobut:dialogplus, not served), under the name the code imports: the content view a PopupDialog shows.
package popup;

import android.view.View;

/**
 * Holds the one view a {@link PopupDialog} shows as its content.
 */
public class ViewContentHolder {
    private final View view;

    public ViewContentHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
