package app.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.filter2.HomeFragment;

/**
 * The beauty panel: six 0..100 sliders and the button that brings back the automatic levels.
 * listener is the panel's one variable.
 */
public abstract class BeautyBinding extends ViewDataBinding {

    @NonNull
    public final SeekBar dermaSeekBar;
    @NonNull
    public final SeekBar whiteSeekBar;
    @NonNull
    public final SeekBar rosySeekBar;
    @NonNull
    public final SeekBar eyeSeekBar;
    @NonNull
    public final SeekBar cheekSeekBar;
    @NonNull
    public final SeekBar chinSeekBar;
    @NonNull
    public final TextView resetButton;
    @Nullable
    protected HomeFragment listener;

    protected BeautyBinding(Object bindingComponent, View root, int localFieldCount
        , SeekBar dermaSeekBar, SeekBar whiteSeekBar, SeekBar rosySeekBar, SeekBar eyeSeekBar
        , SeekBar cheekSeekBar, SeekBar chinSeekBar, TextView resetButton) {
        super(bindingComponent, root, localFieldCount);
        this.dermaSeekBar = dermaSeekBar;
        this.whiteSeekBar = whiteSeekBar;
        this.rosySeekBar = rosySeekBar;
        this.eyeSeekBar = eyeSeekBar;
        this.cheekSeekBar = cheekSeekBar;
        this.chinSeekBar = chinSeekBar;
        this.resetButton = resetButton;
    }

    public abstract void setListener(@Nullable HomeFragment listener);
}
