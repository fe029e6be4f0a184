/*
 * Binds a music row: the model's media info supplies the name, the artist, a formatted duration
 * and the album art, and the playing flag shows or hides the pause button. setMusic and setPlaying
 * store the value, set dirty bit 1 or 2 under the lock, notify the property and request a rebind.
 * executeBindings swaps the bits out once and tests masks 5 and 6, so it updates only the views
 * tied to the changed value. A full invalidation (bit 4) passes both tests.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.ImageBinding;
import com.nordavik.app.R;
import com.nordavik.app.glide.ImageSize;
import com.nordavik.app.modules.gallery.model.MediaInfo;
import com.nordavik.app.utility.SizeProvider;
import com.nordavik.app.utility.TextHelper;
import com.nordavik.app.widgets.progressbutton.CircularProgressButton;
import music.MusicItemViewModel;

public class MusicPlayerBinding extends MusicPlayerBaseBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   // bit 1: player view model, bit 2: playing, bit 4: full invalidation
   private long dirtyFlags;

   public MusicPlayerBinding(final DataBindingComponent bindingComponent, final View root) {
      // Seven slots are mapped; only the play button at slot 6 is found by id.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      // Id 25 goes to setMusic and 44 to setPlaying. Unboxing a null Boolean for 44 throws
      // NullPointerException.
      if (25 == variableId) {
         this.setMusic((MusicItemViewModel)variable);
      } else if (44 == variableId) {
         this.setPlaying((Boolean)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   @Override
   public void setPlaying(boolean playing) {
      this.playing = playing;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(44);
      super.requestRebind();
   }

   public void setMusic(MusicItemViewModel music) {
      this.playerViewModel = music;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(25);
      super.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0L;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      boolean playing = this.playing;
      MediaInfo info = null;
      String artist = null;
      String name = null;
      String timeText = null;
      long duration = 0L;
      int viewPauseButtonVISIBLEViewPauseButtonGONE = 0;
      // Mask 5 is the model (1) or full invalidation (4). A null model or null media info leaves
      // the texts null and the duration 0.
      long maskedFlags = dirtyFlags & 5L;
      if (maskedFlags != 0L) {
         MusicItemViewModel viewModel = this.playerViewModel;
         if (viewModel != null) {
            info = viewModel.getMediaInfo();
         }

         if (info != null) {
            artist = info.getArtist();
            duration = info.getDuration();
            name = info.getName();
         }

         // The cast applies before the division. For example, a duration of 215000 passes 215 to
         // formatTime, and null info passes 0.
         timeText = TextHelper.formatTime((int)duration / 1000);
      }

      maskedFlags = dirtyFlags & 6L;
      if (maskedFlags != 0L) {
         if ((dirtyFlags & 6L) != 0L) {
            if (playing) {
               dirtyFlags |= 16L;
            } else {
               dirtyFlags |= 8L;
            }
         }

         // pause button is visible only while playing
         if (playing) {
            // 0 and 8 are View.VISIBLE and View.GONE.
            maskedFlags = 0L;
         } else {
            maskedFlags = 8L;
         }

         viewPauseButtonVISIBLEViewPauseButtonGONE = (int)maskedFlags;
      }

      if ((6L & dirtyFlags) != 0L) {
         this.pauseButton.setVisibility(viewPauseButtonVISIBLEViewPauseButtonGONE);
      }

      if ((dirtyFlags & 5L) != 0L) {
         // loadMedia runs even when info is null, with the album placeholder and a minimum size
         // taken from the album dimension resource. getDimension returns a float, which the cast
         // truncates, so 56.7 becomes 56.
         ImageBinding.loadMedia(this.albumImage, info, SizeProvider.getMusicAlbumPlaceholder(), null, ImageSize.createAtLeastSize((int)this.albumImage.getResources().getDimension(R.dimen.music_album_size)), null, null, null, null);
         TextViewBindingAdapter.setText(this.artistText, artist);
         TextViewBindingAdapter.setText(this.timeText, timeText);
         TextViewBindingAdapter.setText(this.nameText, name);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // 4 alone passes both the 5 and 6 masks, so every view is refreshed on the next pass.
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }

   private MusicPlayerBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
      // Slot mapping: 0 progress container, 1 album image, 2 name, 3 artist, 4 time, 5 pause
      // button, 6 play button.
      super(bindingComponent, root, 0, (Button)bindings[5], (ImageView)bindings[1], (LinearLayout)bindings[0], (CircularProgressButton)bindings[6], (TextView)bindings[3], (TextView)bindings[4], (TextView)bindings[2]);
      // -1 keeps the binding pending until invalidateAll sets the flags to 4.
      this.dirtyFlags = -1L;
      // The play button is not in this list of tag resets, since slot 6 comes from the id map.
      this.pauseButton.setTag((Object)null);
      this.albumImage.setTag((Object)null);
      this.progressBar.setTag((Object)null);
      this.artistText.setTag((Object)null);
      this.timeText.setTag((Object)null);
      this.nameText.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   static {
      sViewsWithIds.put(R.id.play_progress, 6);
   }
}
