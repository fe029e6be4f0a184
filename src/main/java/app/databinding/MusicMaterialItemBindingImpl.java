/*
 * Implements the music row binding with dirty bits: musicInfo is 0x1, downloading 0x2, playing
 * 0x4, highlighted 0x8, selected 0x10, and invalidateAll sets 0x20. Each setter stores its value,
 * ORs its bit under the lock and requests a rebind. executeBindings takes and clears the bits,
 * computes only the values whose mask matches, then writes those views. Every mask includes 0x20,
 * so a full invalidation rewrites every text, image, background and visibility. Play view
 * visibility depends on both downloading and playing, which is why its mask 0x26 covers both bits.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;
import com.nordavik.app.glide.ImageSize;
import com.nordavik.app.model.MaterialInfo;
import com.nordavik.app.model.MusicMaterialInfo;
import com.nordavik.app.utility.SizeProvider;
import com.nordavik.app.utility.TextHelper;
import com.nordavik.app.widgets.progressbutton.CircularProgressButton;

import app.binding.ImageBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import app.wire.FilterItem;

public class MusicMaterialItemBindingImpl extends MusicMaterialItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The progress button and progress bar are found by id into slots 8 and 9; slots 0 to 7 are
    // tagged views whose tags the constructor clears.
    sViewsWithIds.put(R.id.play_progress, 8);
    sViewsWithIds.put(R.id.pb_progress, 9);
  }

  /**
   * -1L marks everything dirty until the constructor's invalidateAll narrows it to 0x20.
   */
  private long mDirtyFlags = -1L;

  public MusicMaterialItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // The 10 slots cover the eight tagged views and the two found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds)
    );
  }

  private MusicMaterialItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[6]
        , (FrameLayout) bindings[5]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[0]
        , (ProgressBar) bindings[9]
        , (CircularProgressButton) bindings[8]
        , (View) bindings[7]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        );
    this.downloadButton.setTag(null);
    this.progressContainer.setTag(null);
    this.albumImage.setTag(null);
    this.playerLayout.setTag(null);
    this.playView.setTag(null);
    this.titleText.setTag(null);
    this.timeText.setTag(null);
    this.artistText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // generated variable ids of the layout's variables
    if (25 == variableId) {
      setMusicInfo((MusicMaterialInfo) variable);
    }
    else if (46 == variableId) {
      setDownloading((Boolean) variable);
    }
    else if (40 == variableId) {
      setPlaying((Boolean) variable);
    }
    else if (30 == variableId) {
      setHighlighted((Boolean) variable);
    }
    else if (44 == variableId) {
      setSelected((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  public void setPlaying(boolean playing) {
    this.playing = playing;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(44);
    super.requestRebind();
  }

  @Override
  public void setDownloading(boolean downloading) {
    this.downloading = downloading;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(46);
    super.requestRebind();
  }

  public void setMusicInfo(@Nullable MusicMaterialInfo musicInfo) {
    this.musicInfo = musicInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing the flags in one locked step means a setter running during this pass
    // sets a fresh bit and triggers another pass, so its change is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Copying the fields into locals lets the rest of the pass work on the values as read here,
    // even if a setter changes a field meanwhile.
    MaterialInfo musicInfo = this.musicInfo;
    boolean downloading = this.downloading;
    boolean playing = this.playing;
    boolean highlighted = this.highlighted;
    boolean selected = this.selected;
    String musicInfoDataCover = null;
    String musicInfoDataArtist = null;
    String musicInfoDataTitle = null;
    String durationText = null;
    Drawable playViewDrawable = null;
    Drawable downloadButtonDrawable = null;
    int progressContainerVisible = 0;
    int playViewVisibility = 0;

    if ((dirtyFlags & 0x21L) != 0) {
      FilterItem data = null;
      // A null musicInfo or null data leaves cover, artist and title null and the duration 0, so
      // the row shows empty text and the formatTime(0) result. The material message carries no
      // artist, so that stays empty.
      if (musicInfo != null) {
        data = musicInfo.getData();
      }
      int musicInfoDataDuration = 0;
      if (data != null) {
        musicInfoDataCover = data.cover;
        musicInfoDataDuration = data.duration;
        musicInfoDataTitle = data.title;
      }
      durationText = TextHelper.formatTime(musicInfoDataDuration);
    }
    if ((dirtyFlags & 0x26L) != 0) {
      if((dirtyFlags & 0x26L) != 0) {
        if(downloading) {
          dirtyFlags |= 0x200L;
        } else {
          dirtyFlags |= 0x100L;
        }
      }
    }
    if ((dirtyFlags & 0x24L) != 0) {
      if((dirtyFlags & 0x24L) != 0) {
        if(playing) {
          dirtyFlags |= 0x800L;
        } else {
          dirtyFlags |= 0x400L;
        }
      }
      // Uses the original playing value. This line runs before the downloading override below, so
      // a row that is downloading but not playing keeps the non-pause icon.
      playViewDrawable = AppCompatResources.getDrawable(playView.getContext(), playing ? R.drawable.case_music_pause : R.drawable.case_music_icon2);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      if((dirtyFlags & 0x28L) != 0) {
        if(highlighted) {
          dirtyFlags |= 0x80L;
        } else {
          dirtyFlags |= 0x40L;
        }
      }
      // highlighted switches the download button from the yellow outline selector to the gray one.
      downloadButtonDrawable = AppCompatResources.getDrawable(downloadButton.getContext(), highlighted ? R.drawable.btn_gray_outline_selector : R.drawable.btn_yellow_outline_selector);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      if((dirtyFlags & 0x30L) != 0) {
        if(selected) {
          dirtyFlags |= 0x2000L;
        } else {
          dirtyFlags |= 0x1000L;
        }
      }
      // 0 is View.VISIBLE and 4 is View.INVISIBLE, so an unselected row hides the progress
      // container but keeps its space in the layout.
      progressContainerVisible = ((selected) ? (0) : (4));
    }
    if ((dirtyFlags & 0x100L) != 0 && (dirtyFlags & 0x24L) != 0) {
      if(playing) {
        dirtyFlags |= 0x800L;
      } else {
        dirtyFlags |= 0x400L;
      }
    }
    if ((dirtyFlags & 0x26L) != 0) {
      // the play view also stays visible while downloading
      if(downloading) {
        playing = true;
      }
      if((dirtyFlags & 0x26L) != 0) {
        if(playing) {
          dirtyFlags |= 0x8000L;
        } else {
          dirtyFlags |= 0x4000L;
        }
      }
      // Example: downloading true and playing false makes playing true here, giving 0 (shown);
      // both false gives 4 (hidden but still laid out). The override changes only the local
      // variable, never the playing field.
      playViewVisibility = ((playing) ? (0) : (4));
    }
    if ((dirtyFlags & 0x28L) != 0) {
      ViewBindingAdapter.setBackground(this.downloadButton, downloadButtonDrawable);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      this.progressContainer.setVisibility(progressContainerVisible);
    }
    if ((dirtyFlags & 0x21L) != 0) {
      // The size is built from the music_album_size dimension, and the cast truncates the float
      // from getDimension, so 72.5 px becomes 72. A null cover, such as one from a null musicInfo,
      // goes to the loader together with the album placeholder.
      ImageBinding.loadImage(this.albumImage, musicInfoDataCover, SizeProvider.getMusicAlbumPlaceholder(), null, ImageSize.createAtLeastSize((int) this.albumImage.getResources().getDimension(R.dimen.music_album_size)), null, null, null, null);
      TextViewBindingAdapter.setText(this.titleText, musicInfoDataTitle);
      TextViewBindingAdapter.setText(this.timeText, durationText);
      TextViewBindingAdapter.setText(this.artistText, musicInfoDataArtist);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      ViewBindingAdapter.setBackground(this.playView, playViewDrawable);
    }
    if ((dirtyFlags & 0x26L) != 0) {
      this.playView.setVisibility(playViewVisibility);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning 0x20 discards bits pending from setters. That costs nothing, because 0x20 is in
      // every mask and executeBindings reads all five fields anyway.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }
}
