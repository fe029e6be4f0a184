/*
 * Base binding that exposes a purchase screen's views as public final fields: two buttons, two
 * icons, two progress bars, header, content and footer containers, and four text views. It stores
 * references only; subclasses supply the views and do all binding work.
 */
package app.pay.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BillingScreenBaseBinding extends ViewDataBinding {
    public final Button buyButton;
    public final Button restoreButton;
    public final ImageView closeIcon;
    public final ImageView bannerIcon;
    public final ProgressBar progressBar;
    public final ProgressBar loadingBar;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout footerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView noteText;

    /**
     * Arguments are stored by position, and several share a type (two Buttons, two ImageViews, two
     * ProgressBars, three ConstraintLayouts, four TextViews), so swapping two of them in a
     * subclass call compiles but wires the wrong view to a field.
     */
    protected BillingScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buyButton, Button restoreButton, ImageView closeIcon, ImageView bannerIcon, ProgressBar progressBar, ProgressBar loadingBar, ConstraintLayout headerLayout, ConstraintLayout contentLayout, ConstraintLayout footerLayout, TextView titleText, TextView subtitleText, TextView priceText, TextView noteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyButton = buyButton;
        this.restoreButton = restoreButton;
        this.closeIcon = closeIcon;
        this.bannerIcon = bannerIcon;
        this.progressBar = progressBar;
        this.loadingBar = loadingBar;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.noteText = noteText;
    }
}
