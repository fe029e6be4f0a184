package app.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.filter2.HomeFragment;

import com.nordavik.app.widgets.AnimatorTextView;
import com.nordavik.app.widgets.AnimatorTextViewNew;
import com.nordavik.app.widgets.FilterTextSwitchView;
import com.nordavik.app.widgets.ImageLllusionView;
import com.nordavik.app.widgets.ShutterView;
import com.nordavik.app.widgets.SwitchImageView;
import com.nordavik.app.widgets.TouchControlConstraintLayout;
import com.nordavik.app.widgets.drawable.RoundedImageView;

/**
 * Base for the camera screen layout: 31 view references and eight state variables. It holds no
 * binding logic; a subclass supplies the views and implements the setters.
 */
public abstract class CameraPreviewBinding extends ViewDataBinding {
    public final AppCompatImageView flashButton;
    public final ImageLllusionView illusionView;
    public final AnimatorTextView countdownText;
    public final TextView modeText;
    public final AppCompatImageView switchCameraButton;
    public final FrameLayout filterPanel;
    public final AppCompatImageView recordButton;
    public final FilterTextSwitchView filterSwitch;
    public final FrameLayout beautyPanel;
    public final SwitchImageView timerSwitch;
    public final RoundedImageView thumbnailImage;
    public final FrameLayout shutterPanel;
    public final AppCompatImageView galleryButton;
    public final SwitchImageView mirrorSwitch;
    public final TouchControlConstraintLayout touchLayout;
    public final ShutterView shutterView;
    public final FrameLayout topPanel;
    public final AppCompatImageView closeButton;
    public final FrameLayout bottomPanel;
    public final AppCompatImageView musicButton;
    public final AppCompatImageView stickerButton;
    public final AnimatorTextViewNew animatedText;
    public final TextView statusText;
    public final LinearLayout leftLayout;
    public final SurfaceView previewSurface;
    public final LinearLayout rightLayout;
    public final Guideline centerGuideline;
    public final Guideline edgeGuideline;
    public final ImageView flashIcon;
    public final AppCompatImageView effectButton;
    public final LinearLayout bottomLayout;

    // variables
    protected int cameraMode;
    /**
     * This field holds a HomeFragment instance, so a binding given one keeps that fragment
     * reachable for as long as the binding lives.
     */
    protected HomeFragment effectSettings;
    protected boolean recording;
    protected String filterName;
    protected boolean timerEnabled;
    protected boolean mirrorEnabled;
    protected boolean soundEnabled;
    protected boolean flashEnabled;

    /**
     * Many parameters share a type, for example eight AppCompatImageViews, five FrameLayouts and
     * three LinearLayouts. A swapped argument compiles but binds the wrong view, so this order
     * must stay in step with every subclass.
     */
    protected CameraPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView flashButton, ImageLllusionView illusionView,
        AnimatorTextView countdownText, TextView modeText, AppCompatImageView switchCameraButton,
        FrameLayout filterPanel, AppCompatImageView recordButton, FilterTextSwitchView filterSwitch,
        FrameLayout beautyPanel, SwitchImageView timerSwitch, RoundedImageView thumbnailImage,
        FrameLayout shutterPanel, AppCompatImageView galleryButton, SwitchImageView mirrorSwitch,
        TouchControlConstraintLayout touchLayout, ShutterView shutterView, FrameLayout topPanel,
        AppCompatImageView closeButton, FrameLayout bottomPanel, AppCompatImageView musicButton,
        AppCompatImageView stickerButton, AnimatorTextViewNew animatedText, TextView statusText,
        LinearLayout leftLayout, SurfaceView previewSurface, LinearLayout rightLayout,
        Guideline centerGuideline, Guideline edgeGuideline, ImageView flashIcon,
        AppCompatImageView effectButton, LinearLayout bottomLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flashButton = flashButton;
        this.illusionView = illusionView;
        this.countdownText = countdownText;
        this.modeText = modeText;
        this.switchCameraButton = switchCameraButton;
        this.filterPanel = filterPanel;
        this.recordButton = recordButton;
        this.filterSwitch = filterSwitch;
        this.beautyPanel = beautyPanel;
        this.timerSwitch = timerSwitch;
        this.thumbnailImage = thumbnailImage;
        this.shutterPanel = shutterPanel;
        this.galleryButton = galleryButton;
        this.mirrorSwitch = mirrorSwitch;
        this.touchLayout = touchLayout;
        this.shutterView = shutterView;
        this.topPanel = topPanel;
        this.closeButton = closeButton;
        this.bottomPanel = bottomPanel;
        this.musicButton = musicButton;
        this.stickerButton = stickerButton;
        this.animatedText = animatedText;
        this.statusText = statusText;
        this.leftLayout = leftLayout;
        this.previewSurface = previewSurface;
        this.rightLayout = rightLayout;
        this.centerGuideline = centerGuideline;
        this.edgeGuideline = edgeGuideline;
        this.flashIcon = flashIcon;
        this.effectButton = effectButton;
        this.bottomLayout = bottomLayout;
    }
    /**
     * Declared only. This class never writes the variable fields itself.
     */
    public abstract void setCameraMode(int cameraMode);
    public abstract void setEffectSettings(HomeFragment effectSettings);
    public abstract void setRecording(boolean recording);
    public abstract void setFilterName(String filterName);
    public abstract void setTimerEnabled(boolean timerEnabled);
    public abstract void setMirrorEnabled(boolean mirrorEnabled);
    public abstract void setSoundEnabled(boolean soundEnabled);
    public abstract void setFlashEnabled(boolean flashEnabled);
}
