/*
 * Keeps one SwitchIconView from the layout in a public final field, plus a nullable viewModel
 * field. No setter is declared for that field, so any value in it comes from subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.capture.MoreMenuItem;
import com.nordavik.app.widgets.SwitchIconView;

public abstract class SwitchIconBinding extends ViewDataBinding {

    @NonNull
    public final SwitchIconView switchIcon;
    @Nullable
    protected MoreMenuItem viewModel;

    protected SwitchIconBinding(Object bindingComponent, View root, int localFieldCount
        , SwitchIconView switchIcon) {
        super(bindingComponent, root, localFieldCount);
        this.switchIcon = switchIcon;
    }

}
