/*
 * Binds one material list item's state onto a card view. Setters store values and mark dirty bits,
 * and executeBindings recomputes only the affected views after snapshotting and clearing the bits
 * under the object lock. Material data supplies thumbnail and cover URLs and a title, and the
 * selection flag toggles three visibilities. The loading and downloaded flags drive a divider
 * view's background and visibility, and the progress value sets the card's height. The
 * constructor's invalidateAll sets bit 64, which every apply block's mask includes, so the first
 * pass sets all bound properties.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding.ImageBinding;
import app.binding.ImageLoader;
import app.wire.FilterItem;

import com.nordavik.app.R;
import com.nordavik.app.model.MaterialInfo;
import com.nordavik.app.mvvm.bindingadapter.ImageHelper;
import com.nordavik.app.utility.SizeProvider;
import com.nordavik.app.widgets.SingleLayerImageView;
import com.nordavik.app.widgets.circulareveal.widget.RevealFrameLayout;
import com.nordavik.app.widgets.progressbutton.CircularProgressButton;

public class MaterialItemBinding2 extends MaterialItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids without binding expressions to slots 6 to 9 of the 10-entry bindings array.
     * Slots 0 to 5 are bound views found by tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reveal_layout, 6);
        sViewsWithIds.put(R.id.btm_layout, 7);
        sViewsWithIds.put(R.id.btn_layout, 8);
        sViewsWithIds.put(R.id.btn_progress, 9);
    }

    /**
     * Bits 1, 2, 4, 8 and 32 come from the progress, material, loading, downloaded and selected
     * setters, and 64 marks a full pass. The initial all-ones value is replaced by the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MaterialItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean value = true;
        if (9 == variableId) {
            setProgressValue((Integer) variable);
        } else if (25 == variableId) {
            setMaterialInfo((MaterialInfo) variable);
        } else if (46 == variableId) {
            setLoading((Boolean) variable);
        } else if (40 == variableId) {
            setDownloaded((Boolean) variable);
        } else if (10 == variableId) {
            setState((Integer) variable);
        } else if (44 == variableId) {
            setSelectedState((Boolean) variable);
        } else {
            // Unknown ids return false. A null Integer or Boolean throws NullPointerException when
            // it is unboxed for the primitive setters.
            value = false;
        }
        return value;
    }

    @Override
    public void setProgressValue(int progress) {
        this.progress = progress;

        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Only stores the state: no dirty bit is set and no rebind is requested, and executeBindings
     * never reads it.
     */
    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;

        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setSelectedState(boolean selectedState) {
        // Stored in the playing field, which executeBindings reads to choose the selection
        // visibilities.
        this.playing = selectedState;

        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;

        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    public void setMaterialInfo(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;

        synchronized (this) {
            mDirtyFlags |= 2L;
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
        long dirtyFlags;
        // Snapshot and clear happen under the lock used by the setters, so a change made during a
        // pass marks the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Despite its name, this local holds the progress value, which is applied below as the
        // card's height.
        int cameraCoverWidth = this.progress;
        MaterialInfo materialInfo = this.materialInfo;
        boolean divider = this.loading;
        boolean frameCover = this.downloaded;
        boolean stickerCover = this.playing;

        String thumbUrl = null, coverUrl = null, title = null;
        Drawable thumbPlaceholder = null;
        int thumbIndicatorVisibility = 0, coverMaskVisibility = 0, titleVisibility = 0;
        int spareStickerVisibility = 0;

        // 66 = 64 | 2. A null MaterialInfo or null data leaves the URLs and title null, and those
        // nulls are still passed to the loaders and the text setter.
        if ((dirtyFlags & 66L) != 0L) {
            FilterItem item = materialInfo != null ? materialInfo.getData() : null;
            if (item != null) {
                thumbUrl = item.thumbUrl;
                coverUrl = item.coverUrl;
                title = item.title;
            }
        }

        if ((dirtyFlags & 76L) != 0L) {
            boolean playingDrawable = divider;
            // 68 = 64 | 4 covers only the divider background, while 76 also includes the
            // downloaded bit for the divider's visibility.
            if ((dirtyFlags & 68L) != 0L) {
                dirtyFlags |= playingDrawable ? 1024L : 512L;
            }
            if ((dirtyFlags & 76L) != 0L) {
                dirtyFlags |= playingDrawable ? 65536L : 32768L;
            }
            if ((dirtyFlags & 68L) != 0L) {
                // Example: loading true gives the case0 background, and loading false gives the
                // vip background.
                thumbPlaceholder = AppCompatResources.getDrawable(this.divider.getContext(), playingDrawable ? R.drawable.case0 : R.drawable.vip);
            }
        }
        // 96 = 64 | 32. When selected, the thumbnail and duration text show and the cover is GONE.
        // When not selected, the thumbnail turns INVISIBLE, the cover shows and the duration text
        // is GONE.
        if ((dirtyFlags & 96L) != 0L) {
            if ((dirtyFlags & 96L) != 0L) {
                if (stickerCover) {
                    dirtyFlags |= 256L;
                    dirtyFlags |= 16384L;
                    dirtyFlags |= 262144L;

                } else {
                    dirtyFlags |= 128L;
                    dirtyFlags |= 8192L;
                    dirtyFlags |= 131072L;
                }
            }
            thumbIndicatorVisibility = stickerCover ? View.VISIBLE : View.INVISIBLE;
            coverMaskVisibility = stickerCover ? View.GONE : View.VISIBLE;
            titleVisibility = stickerCover ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 76L) != 0L) {
            // Example: loading false with downloaded true still shows the divider. Only both false
            // hides it with GONE.
            boolean playing1 = divider || frameCover;
            if ((dirtyFlags & 76L) != 0L) {
                dirtyFlags |= playing1 ? 4096L : 2048L;
            }
            spareStickerVisibility = playing1 ? View.VISIBLE : View.GONE;
        }

        // 65 = 64 | 1, so the height is reapplied only on a progress change or a full pass.
        if ((dirtyFlags & 65L) != 0L) {
            ImageLoader.setHeight(this.cardView, cameraCoverWidth);
        }

        if ((dirtyFlags & 96L) != 0L) {
            this.thumbnailView.setVisibility(thumbIndicatorVisibility);
            this.coverImage.setVisibility(coverMaskVisibility);
            this.durationText.setVisibility(titleVisibility);
        }

        // The thumbnail load passes ImageHelper.immediate() as an extra option that the cover load
        // does not receive. Both loads and the title update rerun together whenever the material
        // changes.
        if ((dirtyFlags & 66L) != 0L) {
            ImageBinding.loadImage(this.thumbnailView, thumbUrl, null, null, null, ImageHelper.immediate(), null, null, null);

            ImageBinding.loadImage(this.coverImage, coverUrl, null, null, null, null, null, null, null);

            TextViewBindingAdapter.setText(this.nameText, title);

        }

        // The placeholder background is set only on a full pass, because nothing else contributes
        // to mask 64 alone.
        if ((dirtyFlags & 64L) != 0L) {
            ViewBindingAdapter.setBackground(this.coverImage, SizeProvider.getStoreFilterPlaceholder());
        }

        if ((dirtyFlags & 68L) != 0L) {
            ViewBindingAdapter.setBackground(this.divider, thumbPlaceholder);
        }

        // Applies the loading-or-downloaded visibility computed under the same 76 mask.
        if ((dirtyFlags & 76L) != 0L) {
            this.divider.setVisibility(spareStickerVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 64 instead of ORing it. Every apply block's mask contains 64, so this forces
            // a complete refresh.
            mDirtyFlags = 64;
        }
        requestRebind();
    }

    /**
     * Wires the 10 mapped slots into the superclass fields. Slot 0 is the root CardView, and slot
     * 5 is the plain View used as the divider.
     */
    private MaterialItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[7]
                , (FrameLayout) bindings[8]
                , (CircularProgressButton) bindings[9]
                , (CardView) bindings[0]
                , (ImageView) bindings[2]
                , (SingleLayerImageView) bindings[1]
                , (RevealFrameLayout) bindings[6]
                , (View) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        // Clears the binding tags that mapBindings used to locate bound views, so the tags are not
        // kept on the views.
        this.cardView.setTag(null);
        this.thumbnailView.setTag(null);
        this.coverImage.setTag(null);
        this.divider.setTag(null);
        this.nameText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
