/*
 * Abstract binding holding public final references to a feedback form's two EditTexts, its
 * feedback email TextView and its submit Button, assigned once in the constructor for a subclass
 * such as FeedbackBinding to fill.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FeedbackFormBinding extends ViewDataBinding {
    public final EditText contentEditText;
    public final TextView feedbackEmailText;
    public final Button submitButton;
    public final EditText userEmailEditText;

    /**
     * Callers must pass views in this order; FeedbackBinding arranges its slot casts to match it.
     */
    protected FeedbackFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText contentEditText, TextView feedbackEmailText, Button submitButton,
        EditText userEmailEditText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentEditText = contentEditText;
        this.feedbackEmailText = feedbackEmailText;
        this.submitButton = submitButton;
        this.userEmailEditText = userEmailEditText;
    }
}
