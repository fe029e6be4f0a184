/*
 * Declares the views of a music material row and five variables. The views include an album image,
 * title, artist and time texts, a download Button, progress widgets and a play view. musicInfo is
 * read as the field comment describes. The four boolean flags change through abstract setters;
 * MusicMaterialItemBindingImpl stores each flag and reruns only the view updates that flag
 * affects.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.model.MusicMaterialInfo;
import com.nordavik.app.widgets.progressbutton.CircularProgressButton;

public abstract class MusicMaterialItemBinding extends ViewDataBinding {
  @NonNull
  public final Button downloadButton;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final LinearLayout playerLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CircularProgressButton progressButton;

  @NonNull
  public final View playView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView artistText;

  /**
   * The subclass reads this as a MaterialInfo and shows its material's cover and title.
   */
  protected MusicMaterialInfo musicInfo;

  /**
   * The four flags are primitive booleans, so each starts false until its setter is first called
   * and never holds null.
   */
  protected boolean selected;

  protected boolean downloading;

  protected boolean playing;

  protected boolean highlighted;

  /**
   * Stores the views in parameter order; MusicMaterialItemBindingImpl supplies them from its
   * bindings array.
   */
  protected MusicMaterialItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button downloadButton, FrameLayout progressContainer, ImageView albumImage,
      LinearLayout playerLayout, ProgressBar progressBar, CircularProgressButton progressButton,
      View playView, TextView titleText, TextView timeText, TextView artistText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadButton = downloadButton;
    this.progressContainer = progressContainer;
    this.albumImage = albumImage;
    this.playerLayout = playerLayout;
    this.progressBar = progressBar;
    this.progressButton = progressButton;
    this.playView = playView;
    this.titleText = titleText;
    this.timeText = timeText;
    this.artistText = artistText;
  }

  public abstract void setSelected(boolean selected);

  public abstract void setDownloading(boolean downloading);

  public abstract void setPlaying(boolean playing);

  public abstract void setHighlighted(boolean highlighted);
}
