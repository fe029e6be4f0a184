/*
 * Declares the views and variables of the layout behind CameraPreviewActivity. It holds eleven
 * final view references, among them a SurfaceView, a FrameLayout, three AppCompatImageView buttons
 * and several custom widgets, plus frontCamera, flashOn and activity. A concrete subclass passes
 * the inflated views to the constructor, which hands the binding component, root and
 * observable-field count to ViewDataBinding before storing each view. The three variables change
 * through the abstract setters, whose implementations decide how the values reach the views.
 */
package app.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.modules.preview.CameraPreviewActivity;
import com.nordavik.app.widgets.AnimatorTextView;
import com.nordavik.app.widgets.FilterTextSwitchView;
import com.nordavik.app.widgets.ImageLllusionView;
import com.nordavik.app.widgets.ShapeChangeImageView;

public abstract class CameraPreviewBinding2 extends ViewDataBinding {
  @NonNull
  public final AnimatorTextView titleView;

  @NonNull
  public final FilterTextSwitchView switchView;

  @NonNull
  public final LinearLayout controls;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView buttonOne;

  @NonNull
  public final AppCompatImageView buttonTwo;

  @NonNull
  public final AppCompatImageView buttonThree;

  @NonNull
  public final FrameLayout previewLayout;

  @NonNull
  public final ImageLllusionView imageIllusion;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ShapeChangeImageView shapeImage;

  /**
   * Protected, so code outside the package and subclass hierarchy has to go through the setters
   * below.
   */
  protected boolean frontCamera;

  protected boolean flashOn;

  protected CameraPreviewActivity activity;

  /**
   * _localFieldCount is the number of observable fields ViewDataBinding tracks for this layout;
   * each view argument is stored unchanged in its final field.
   */
  protected CameraPreviewBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AnimatorTextView titleView, FilterTextSwitchView switchView, LinearLayout controls,
      Guideline guideline, AppCompatImageView buttonOne, AppCompatImageView buttonTwo,
      AppCompatImageView buttonThree, FrameLayout previewLayout, ImageLllusionView imageIllusion,
      SurfaceView surfaceView, ShapeChangeImageView shapeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.switchView = switchView;
    this.controls = controls;
    this.guideline = guideline;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.previewLayout = previewLayout;
    this.imageIllusion = imageIllusion;
    this.surfaceView = surfaceView;
    this.shapeImage = shapeImage;
  }

  public abstract void setFrontCamera(boolean frontCamera);

  public abstract void setFlashOn(boolean flashOn);

  public abstract void setActivity(@Nullable CameraPreviewActivity activity);
}
