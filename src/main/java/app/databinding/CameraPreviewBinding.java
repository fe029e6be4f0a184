/*
 * Declares the public view references and variable fields of a camera preview layout, as an
 * abstract ViewDataBinding whose subclass supplies the binding logic. The constructor receives
 * every view already found and cast, stores each in a public final field and forwards the
 * component, root and local field count to ViewDataBinding. Eight protected variable fields hold
 * values such as the camera mode, recording state, filter name and the timer, mirror, sound and
 * flash switches. Each has an abstract setter that a subclass must implement, and these setters
 * are the only way this class offers to change them.
 */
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

public abstract class CameraPreviewBinding extends ViewDataBinding {
    /**
     * Public final so callers reach each view directly; all 31 view fields are assigned exactly
     * once, in the constructor.
     */
    public final AppCompatImageView beautyButton;
    public final ImageLllusionView illusionView;
    public final AnimatorTextView countdownText;
    public final TextView faceTip;
    public final AppCompatImageView filterButton;
    public final FrameLayout filterLayout;
    public final AppCompatImageView filterRedDot;
    public final FilterTextSwitchView filterSwitch;
    public final FrameLayout layerLayout;
    public final SwitchImageView moreButton;
    public final RoundedImageView musicButton;
    public final FrameLayout shutterPanel;
    public final AppCompatImageView musicRedDot;
    public final SwitchImageView albumButton;
    public final TouchControlConstraintLayout touchLayout;
    public final ShutterView shutterView;
    public final FrameLayout spareLayout;
    public final AppCompatImageView closeButton;
    public final FrameLayout stickerLayout;
    public final AppCompatImageView stickerRedDot;
    public final AppCompatImageView switchCameraButton;
    public final AnimatorTextViewNew animatedText;
    public final TextView toastText;
    public final LinearLayout topBar;
    public final SurfaceView previewSurface;
    public final LinearLayout vipBar;
    public final Guideline centerGuideline;
    public final Guideline edgeGuideline;
    public final ImageView buyCoinButton;
    public final AppCompatImageView focusView;
    public final LinearLayout loadingLayout;

    // variables
    protected int cameraMode;
    /**
     * This class declares the variable fields but never reads or writes them itself; subclasses
     * and classes in the same package can.
     */
    protected HomeFragment effectSettings;
    protected boolean recording;
    protected String filterName;
    protected boolean timerEnabled;
    protected boolean mirrorEnabled;
    protected boolean soundEnabled;
    protected boolean flashEnabled;

    /**
     * Parameter order matches the field order, so a subclass must pass views in exactly this
     * sequence; swapping two views of the same type, such as two AppCompatImageViews or two
     * Guidelines, would still compile but bind the wrong widget.
     */
    protected CameraPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView beautyButton, ImageLllusionView illusionView,
        AnimatorTextView countdownText, TextView faceTip, AppCompatImageView filterButton,
        FrameLayout filterLayout, AppCompatImageView filterRedDot, FilterTextSwitchView filterSwitch,
        FrameLayout layerLayout, SwitchImageView moreButton, RoundedImageView musicButton,
        FrameLayout shutterPanel, AppCompatImageView musicRedDot, SwitchImageView albumButton,
        TouchControlConstraintLayout touchLayout, ShutterView shutterView, FrameLayout spareLayout,
        AppCompatImageView closeButton, FrameLayout stickerLayout, AppCompatImageView stickerRedDot,
        AppCompatImageView switchCameraButton, AnimatorTextViewNew animatedText, TextView toastText,
        LinearLayout topBar, SurfaceView previewSurface, LinearLayout vipBar,
        Guideline centerGuideline, Guideline edgeGuideline, ImageView buyCoinButton,
        AppCompatImageView focusView, LinearLayout loadingLayout) {
        // _localFieldCount sizes ViewDataBinding's table of observed local fields; the Java rule
        // that super runs first means no view field is set before it.
        super(_bindingComponent, _root, _localFieldCount);
        this.beautyButton = beautyButton;
        this.illusionView = illusionView;
        this.countdownText = countdownText;
        this.faceTip = faceTip;
        this.filterButton = filterButton;
        this.filterLayout = filterLayout;
        this.filterRedDot = filterRedDot;
        this.filterSwitch = filterSwitch;
        this.layerLayout = layerLayout;
        this.moreButton = moreButton;
        this.musicButton = musicButton;
        this.shutterPanel = shutterPanel;
        this.musicRedDot = musicRedDot;
        this.albumButton = albumButton;
        this.touchLayout = touchLayout;
        this.shutterView = shutterView;
        this.spareLayout = spareLayout;
        this.closeButton = closeButton;
        this.stickerLayout = stickerLayout;
        this.stickerRedDot = stickerRedDot;
        this.switchCameraButton = switchCameraButton;
        this.animatedText = animatedText;
        this.toastText = toastText;
        this.topBar = topBar;
        this.previewSurface = previewSurface;
        this.vipBar = vipBar;
        this.centerGuideline = centerGuideline;
        this.edgeGuideline = edgeGuideline;
        this.buyCoinButton = buyCoinButton;
        this.focusView = focusView;
        this.loadingLayout = loadingLayout;
    }
    /**
     * Abstract, so code holding this type can set each of the eight variables without knowing the
     * subclass; there is no default implementation to fall back on.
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
