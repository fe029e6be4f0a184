/*
 * Holds the views of a camera-and-video preview layout: three guidelines, five image buttons, a
 * controls row, a touch-handling container and a preview surface. It also keeps three bindable
 * values: a touch flag, a switch flag and the preview activity. A concrete subclass supplies the
 * view instances through the constructor and implements the three setters, which are the only
 * public way to change those protected values.
 */
package app.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.modules.preview.CameraVideoPreviewActivity;
import com.nordavik.app.widgets.TouchControlConstraintLayout;

public abstract class AbstractCameraVideoPreviewBinding extends ViewDataBinding {
  public final Guideline guidelineTop;

  public final Guideline guidelineCenter;

  public final Guideline guidelineBottom;

  public final androidx.appcompat.widget.AppCompatImageView shutterButton;

  public final androidx.appcompat.widget.AppCompatImageView flashButton;

  public final androidx.appcompat.widget.AppCompatImageView switchButton;

  public final androidx.appcompat.widget.AppCompatImageView galleryButton;

  public final androidx.appcompat.widget.AppCompatImageView filterButton;

  public final LinearLayout controlsLayout;

  public final TouchControlConstraintLayout touchLayout;

  public final SurfaceView previewSurface;

  protected boolean touchEnabled;

  protected boolean switchChecked;

  protected CameraVideoPreviewActivity activity;

  protected AbstractCameraVideoPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guidelineTop, Guideline guidelineCenter,
      Guideline guidelineBottom, androidx.appcompat.widget.AppCompatImageView shutterButton,
      androidx.appcompat.widget.AppCompatImageView flashButton,
      androidx.appcompat.widget.AppCompatImageView switchButton,
      androidx.appcompat.widget.AppCompatImageView galleryButton,
      androidx.appcompat.widget.AppCompatImageView filterButton, LinearLayout controlsLayout,
      TouchControlConstraintLayout touchLayout, SurfaceView previewSurface) {
    // The parent constructor has to run before any field is assigned. Every view field is final,
    // so each is set exactly once here and the references stay fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineTop = guidelineTop;
    this.guidelineCenter = guidelineCenter;
    this.guidelineBottom = guidelineBottom;
    this.shutterButton = shutterButton;
    this.flashButton = flashButton;
    this.switchButton = switchButton;
    this.galleryButton = galleryButton;
    this.filterButton = filterButton;
    this.controlsLayout = controlsLayout;
    this.touchLayout = touchLayout;
    this.previewSurface = previewSurface;
  }

  /**
   * Abstract, so the subclass decides entirely how a new touch flag reaches the views; this class
   * only declares a protected field that can hold it.
   */
  public abstract void setTouchEnabled(boolean touchEnabled);

  public abstract void setSwitchChecked(boolean switchChecked);

  /**
   * The activity is the only non-primitive value here, so what a null activity means for the views
   * is up to the implementing subclass.
   */
  public abstract void setActivity(CameraVideoPreviewActivity activity);
}
