/*
 * Base binding whose only exposed view is the included learn-more content, held as its
 * PayLearnMoreContentBinding2 binding and set once by subclasses.
 */
package app.pay.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PayLearnMoreBaseBinding extends ViewDataBinding {
    public final app.pay.databinding.PayLearnMoreContentBinding2 learnMoreContent;

    protected PayLearnMoreBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, app.pay.databinding.PayLearnMoreContentBinding2 learnMoreContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.learnMoreContent = learnMoreContent;
    }
}
