/*
 * Holds the views of a filter settings layout as public final fields, set once in the constructor.
 * They are a root ConstraintLayout with a guideline, a RecyclerView, and five SeekBars (strength,
 * brightness, contrast, saturation and warmth), each paired with a TextView. No bound variables
 * are declared, so a subclass only has to supply the views.
 */
package app.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FilterSettingsBindingBase extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SeekBar brightnessSeekBar;
    @NonNull
    public final TextView brightnessValue;
    @NonNull
    public final TextView contrastValue;
    @NonNull
    public final SeekBar contrastSeekBar;
    @NonNull
    public final SeekBar saturationSeekBar;
    @NonNull
    public final TextView saturationValue;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final SeekBar strengthSeekBar;
    @NonNull
    public final TextView strengthLabel;
    @NonNull
    public final SeekBar warmthSeekBar;
    @NonNull
    public final TextView warmthValue;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Views arrive as root, guideline and list, then the five SeekBars and the five TextViews in
     * the same strength-to-warmth order. This differs from the field declaration order, so a
     * subclass must follow the parameters. Each view is stored into the field of the matching
     * name.
     */
    protected FilterSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout rootLayout
            , Guideline guideline
            , RecyclerView recyclerView
            , SeekBar strengthSeekBar
            , SeekBar brightnessSeekBar
            , SeekBar contrastSeekBar
            , SeekBar saturationSeekBar
            , SeekBar warmthSeekBar
            , TextView strengthLabel
            , TextView brightnessValue
            , TextView contrastValue
            , TextView saturationValue
            , TextView warmthValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.guideline = guideline;
        this.recyclerView = recyclerView;
        this.strengthSeekBar = strengthSeekBar;
        this.brightnessSeekBar = brightnessSeekBar;
        this.contrastSeekBar = contrastSeekBar;
        this.saturationSeekBar = saturationSeekBar;
        this.warmthSeekBar = warmthSeekBar;
        this.strengthLabel = strengthLabel;
        this.brightnessValue = brightnessValue;
        this.contrastValue = contrastValue;
        this.saturationValue = saturationValue;
        this.warmthValue = warmthValue;
    }
}
