/*
 * Holds the views of a music row: album art, name, artist and time texts, a progress container, a
 * circular play button and a pause button. It also holds the row's view model and a playing flag.
 * Subclasses implement setPlaying and fill these views from the model.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.nordavik.app.widgets.progressbutton.CircularProgressButton;
import music.MusicItemViewModel;

public abstract class MusicPlayerBaseBinding extends ViewDataBinding {
   public final ImageView albumImage;
   public final TextView artistText;
   /**
    * Written by MusicPlayerBinding.setMusic, which is not declared here, so code holding only this
    * type sets it through setVariable.
    */
   protected MusicItemViewModel playerViewModel;
   protected boolean playing;
   public final CircularProgressButton playButton;
   public final Button pauseButton;
   public final LinearLayout progressBar;
   public final TextView nameText;
   public final TextView timeText;

   /**
    * The parameter order is not the field order, and the subclass relies on this exact order when
    * passing slots.
    */
   protected MusicPlayerBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final Button pauseButton, final ImageView albumImage, final LinearLayout progressBar, final CircularProgressButton playButton, final TextView artistText, final TextView timeText, final TextView nameText) {
      super(bindingComponent, root, localFieldCount);
      this.pauseButton = pauseButton;
      this.albumImage = albumImage;
      this.progressBar = progressBar;
      this.playButton = playButton;
      this.artistText = artistText;
      this.timeText = timeText;
      this.nameText = nameText;
   }

   public abstract void setPlaying(boolean playing);
}
