/*
 * Holds seven views of the layout (a SurfaceView, a VideoCutView, start and end TextViews, a
 * Toolbar, an overlay View and a Guideline) and a String videoPath that subclasses set through
 * setVideoPath.
 */
package app.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.widgets.VideoCutView;

public abstract class VideoCutBinding extends ViewDataBinding {
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View overlay;

  @NonNull
  public final TextView startText;

  @NonNull
  public final TextView endText;

  @NonNull
  public final VideoCutView cutView;

  protected String videoPath;

  protected VideoCutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SurfaceView surfaceView, Guideline guideline, Toolbar toolbar, View overlay,
      TextView startText, TextView endText, VideoCutView cutView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surfaceView = surfaceView;
    this.guideline = guideline;
    this.toolbar = toolbar;
    this.overlay = overlay;
    this.startText = startText;
    this.endText = endText;
    this.cutView = cutView;
  }

  public abstract void setVideoPath(@Nullable String videoPath);
}
