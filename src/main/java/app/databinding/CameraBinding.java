/*
 * Binds camera-screen state onto the views held by CameraPreviewBinding. Most setters store their
 * value in a superclass field, OR one bit into mDirtyFlags, notify the matching property id and
 * request a rebind. executeBindings then snapshots and clears those bits under the object lock and
 * recomputes only the view properties whose mask overlaps them. Click listeners are cached per
 * binding and rebound whenever the HomeFragment changes, while vipBar clicks go through an
 * ActivityClickHandler back into onClick. invalidateAll sets the full-pass bit 256, so the
 * constructor's call makes the first pass set every bound property.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding.ColorHelper;
import app.binding.ImageBinding;
import callback.ActivityClickHandler;
import app.filter2.HomeFragment;

import com.nordavik.app.R;
import com.nordavik.app.widgets.AnimatorTextView;
import com.nordavik.app.widgets.AnimatorTextViewNew;
import com.nordavik.app.widgets.FilterTextSwitchView;
import com.nordavik.app.widgets.ImageLllusionView;
import com.nordavik.app.widgets.ShutterView;
import com.nordavik.app.widgets.SwitchImageView;
import com.nordavik.app.widgets.TouchControlConstraintLayout;
import com.nordavik.app.widgets.drawable.RoundedImageView;

public class CameraBinding extends CameraPreviewBinding implements ActivityClickHandler.ClickCallback {

    /**
     * Null because this layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to their slots in the 31-entry bindings
     * array. Slots 0 to 10 are bound views that mapBindings finds by tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_view, 11);
        sViewsWithIds.put(R.id.camera_cover, 12);
        sViewsWithIds.put(R.id.camera_layer_layout, 13);
        sViewsWithIds.put(R.id.guideline3, 14);
        sViewsWithIds.put(R.id.camera_shutter, 15);
        sViewsWithIds.put(R.id.camera_sticker_lyt, 16);
        sViewsWithIds.put(R.id.camera_sticker_red_dot, 17);
        sViewsWithIds.put(R.id.camera_filter_lyt, 18);
        sViewsWithIds.put(R.id.camera_filter_red_dot, 19);
        sViewsWithIds.put(R.id.camera_music_red_dot, 20);
        sViewsWithIds.put(R.id.camera_filter_tip, 21);
        sViewsWithIds.put(R.id.loading, 22);
        sViewsWithIds.put(R.id.iv_focus, 23);
        sViewsWithIds.put(R.id.camera_tip_delay, 24);
        sViewsWithIds.put(R.id.camera_spare, 25);
        sViewsWithIds.put(R.id.camera_down_tip, 26);
        sViewsWithIds.put(R.id.camera_face, 27);
        sViewsWithIds.put(R.id.camera_toast, 28);
        sViewsWithIds.put(R.id.guideline4, 29);
        sViewsWithIds.put(R.id.iv_buy_coin, 30);
    }

    /**
     * Sends vipBar clicks to onClick(int, View) with source id 1.
     */
    private final View.OnClickListener mCallback;
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces this with 256 before
     * any pass runs. Bits 1, 2, 4, 8, 16, 32 and 64 are set by the mirror, flash, mode, timer,
     * filter-name, recording and effect setters. 256 means a full pass.
     */
    private long mDirtyFlags = -1L;
    /**
     * The eight listener instances are created lazily in executeBindings and reused across passes.
     * Each pass only rebinds them to the current fragment.
     */
    private FilterClickListener filterListener;
    private AlbumClickListener albumListener;
    private MoreClickListener moreListener;
    private SwitchCameraClickListener switchListener;
    private MusicClickListener musicListener;
    private CloseClickListener closeListener;
    private BeautyClickListener beautyListener;
    private StickerClickListener stickerListener;

    /**
     * Resolves the inflated root into 31 view slots, then hands them to the private constructor
     * that wires the superclass fields.
     */
    public CameraBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    /**
     * Dispatches by the generated variable id and returns false for ids this layout does not
     * declare. A null passed for a Boolean or Integer variable throws NullPointerException when it
     * is unboxed into the primitive setter.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean value = true;
        if (34 == variableId) {
            setMirrorEnabled((Boolean) variable);
        } else if (40 == variableId) {
            setFlashEnabled((Boolean) variable);
        } else if (8 == variableId) {
            setCameraMode((Integer) variable);
        } else if (32 == variableId) {
            setTimerEnabled((Boolean) variable);
        } else if (4 == variableId) {
            setFilterName((String) variable);
        } else if (24 == variableId) {
            setRecording((Boolean) variable);
        } else if (17 == variableId) {
            setEffectSettings((HomeFragment) variable);
        } else if (38 == variableId) {
            setSoundEnabled((Boolean) variable);
        } else {
            value = false;
        }
        return value;
    }

    @Override
    public void setFilterName(String filterName) {
        this.filterName = filterName;

        // The bit is ORed under the same lock that executeBindings uses to snapshot and clear, so
        // a change made during a pass is kept for the next one.
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        // Uses the same id that setVariable dispatches on, so observers of this binding see the
        // change before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;

        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setEffectSettings(HomeFragment effectSettings) {
        this.effectSettings = effectSettings;

        synchronized (this) {
            mDirtyFlags |= 64L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setRecording(boolean recording) {
        this.recording = recording;

        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setTimerEnabled(boolean timerEnabled) {
        this.timerEnabled = timerEnabled;

        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setMirrorEnabled(boolean mirrorEnabled) {
        this.mirrorEnabled = mirrorEnabled;

        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    /**
     * Only stores the value: no dirty bit is set and no rebind is requested, and executeBindings
     * never reads this field.
     */
    @Override
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;

    }

    @Override
    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;

        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    /**
     * The source id is ignored because only vipBar uses this callback. When no HomeFragment is
     * bound, the click does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        HomeFragment viewModel = this.effectSettings;
        boolean viewModelNonNull = (viewModel != null);
        if (viewModelNonNull) {
            viewModel.openVip();
        }
    }

    /**
     * Returns false because no observable fields are tracked, so the dirty bits change only
     * through the setters and invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyLong;
        // Reading and clearing together under the lock means a setter running concurrently either
        // lands in this snapshot or marks the next pass, never neither.
        synchronized (this) {
            dirtyLong = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // All fields are read once, so every branch of this pass uses one consistent set of
        // values.
        boolean mirrored = this.mirrorEnabled;
        boolean flashOn = this.flashEnabled;
        boolean recording = this.recording;
        boolean darkIcons = this.timerEnabled;
        int scene = this.cameraMode;
        String title = this.filterName;
        HomeFragment effect = this.effectSettings;

        // These defaults are applied only when their mask matches, so a stale zero or null never
        // reaches a view.
        Drawable beautyIcon = null;
        int filterIcon = 0x0;
        int filterVisibility = 0x0;
        BeautyClickListener beautyCallback = null;
        AlbumClickListener albumCallback = null;
        FilterClickListener filterCallback = null;
        SwitchCameraClickListener switchCallback = null;
        MoreClickListener moreCallback = null;
        MusicClickListener musicCallback = null;
        CloseClickListener closeCallback = null;
        StickerClickListener stickerCallback = null;
        int shutterPanelVisibility = 0x0;
        Drawable moreIcon = null;
        int tintHint = 0x0;
        Drawable switchCameraIcon = null;
        Drawable albumDrawable = null;
        Drawable topBarBackground = null;
        Drawable musicIcon = null;
        int vipBarVisibility = 0x0;
        boolean visibilityCheck = false;

        // The large bits ORed into dirtyLong in these blocks record which branch was taken. Of
        // them, only 268435456 (camera mode 0) is tested again later, by the album-icon logic.
        if ((dirtyLong & 257L) != 0L) {
            if ((dirtyLong & 257L) != 0L) {
                if (mirrored) {
                    dirtyLong |= 4096L;
                    dirtyLong |= 1073741824L;
                } else {
                    dirtyLong |= 2048L;
                    dirtyLong |= 536870912L;
                }
            }
            // While mirroring is on, the filter button shows the complete icon and turns
            // INVISIBLE, keeping its layout space. Otherwise it shows the filter icon and is
            // VISIBLE.
            filterIcon = mirrored ? R.drawable.ic_complete : R.drawable.ic_filter;
            filterVisibility = mirrored ? View.INVISIBLE : View.VISIBLE;
        }
        // 258 = 256 | 2. vipBar is VISIBLE only while setFlashEnabled's value is true, and
        // GONE otherwise.
        if ((dirtyLong & 258L) != 0L) {
            if ((dirtyLong & 258L) != 0L) {
                dirtyLong |= flashOn ? 65536L : 32768L;
            }

            vipBarVisibility = flashOn ? View.VISIBLE : View.GONE;
        }
        // 268 = 256 | 8 | 4. The albumButton drawable depends on both camera mode and
        // setTimerEnabled, so the mode-0 test reruns whenever either changes.
        if ((dirtyLong & 268L) != 0L) {
            // 260 = 256 | 4, so the shutter panel depends on camera mode alone. Mode 1 hides it
            // with GONE, and any other mode shows it.
            if ((dirtyLong & 260L) != 0L) {
                boolean containerCheck = scene == 1;
                if ((dirtyLong & 260L) != 0L) {
                    dirtyLong |= containerCheck ? 16777216L : 8388608L;
                }
                shutterPanelVisibility = containerCheck ? View.GONE : View.VISIBLE;
            }
            // Example: cameraMode 0 sets bit 268435456 below, which later selects the plain or
            // black album drawable. Mode 2 leaves the bit clear, so the album shows the gray icon.
            visibilityCheck = scene == 0;

            if ((dirtyLong & 268L) != 0L) {
                dirtyLong |= visibilityCheck ? 268435456L : 134217728L;
            }
        }
        // 264 = 256 | 8. The timer flag picks between the dark and light variants of every top-bar
        // icon, the tint color and the top-bar background.
        if ((dirtyLong & 264L) != 0L) {
            if ((dirtyLong & 264L) != 0L) {
                dirtyLong |= darkIcons ? 1024L : 512L;
            }
            if ((dirtyLong & 264L) != 0L) {
                dirtyLong |= darkIcons ? 16384L : 8192L;
            }
            if ((dirtyLong & 264L) != 0L) {
                dirtyLong |= darkIcons ? 1048576L : 524288L;
            }
            if ((dirtyLong & 264L) != 0L) {
                dirtyLong |= darkIcons ? 67108864L : 33554432L;
            }
            if ((dirtyLong & 264L) != 0L) {
                dirtyLong |= darkIcons ? 4294967296L : 2147483648L;
            }
            if ((dirtyLong & 268435456L) != 0L) {
                dirtyLong |= darkIcons ? 4194304L : 2097152L;
            }
            // Holds a color resource id rather than a color. It is converted to a tint list for
            // the album and switch buttons when the icons are applied.
            tintHint = darkIcons ? R.color.black : R.color.white;
            beautyIcon = AppCompatResources.getDrawable(this.beautyButton.getContext(), darkIcons ? R.drawable.ic_beauty_black : R.drawable.ic_beauty);
            topBarBackground = AppCompatResources.getDrawable(this.topBar.getContext(), darkIcons ? R.drawable.transparent_bg : R.drawable.camera_layout_top_background);
            moreIcon = darkIcons ? AppCompatResources.getDrawable(this.moreButton.getContext(), R.drawable.ic_more_black) : AppCompatResources.getDrawable(this.moreButton.getContext(), R.drawable.ic_more);
            switchCameraIcon = AppCompatResources.getDrawable(this.switchCameraButton.getContext(), darkIcons ? R.drawable.ic_switch_black : R.drawable.ic_switch);
        }

        if ((dirtyLong & 304L) != 0L) {
            // 304 = 256 | 32 | 16, so this block also runs on a filter-name change, because
            // loadImage below uses musicIcon together with the title.
            boolean darkMusicIcon = !recording;

            if ((dirtyLong & 304L) != 0L) {
                dirtyLong |= darkMusicIcon ? 262144L : 131072L;
            }
            musicIcon = darkMusicIcon ? AppCompatResources.getDrawable(this.musicButton.getContext(), R.drawable.ic_music_black) : AppCompatResources.getDrawable(this.musicButton.getContext(), R.drawable.ic_music);
        }
        // 320 = 256 | 64. With null effect settings no callback is bound, and the setters below
        // receive null, which detaches all eight click listeners. The cached listeners keep their
        // previous fragment but are no longer attached to any view.
        if ((dirtyLong & 320L) != 0L) {

            // Each listener's bind returns itself for a non-null fragment. The same instance is
            // reused on each change, and only its fragment reference is replaced.
            if (effect != null) {
                filterCallback = (((this.filterListener == null) ? (this.filterListener = new FilterClickListener()) : this.filterListener)).bind(effect);
                albumCallback = (((this.albumListener == null) ? (this.albumListener = new AlbumClickListener()) : this.albumListener)).bind(effect);
                moreCallback = (((this.moreListener == null) ? (this.moreListener = new MoreClickListener()) : this.moreListener)).bind(effect);
                switchCallback = (((this.switchListener == null) ? (this.switchListener = new SwitchCameraClickListener()) : this.switchListener)).bind(effect);
                musicCallback = (((this.musicListener == null) ? (this.musicListener = new MusicClickListener()) : this.musicListener)).bind(effect);
                closeCallback = (((this.closeListener == null) ? (this.closeListener = new CloseClickListener()) : this.closeListener)).bind(effect);
                beautyCallback = (((this.beautyListener == null) ? (this.beautyListener = new BeautyClickListener()) : this.beautyListener)).bind(effect);
                stickerCallback = (((this.stickerListener == null) ? (this.stickerListener = new StickerClickListener()) : this.stickerListener)).bind(effect);
            }
        }
        // only computed while the filter index is 0
        if ((dirtyLong & 268435456L) != 0L) {
            // Re-records the timer branch bits already set in the 264 block. The value chosen for
            // albumDrawable depends only on darkIcons.
            if ((dirtyLong & 264L) != 0L) {
                if (darkIcons) {
                    dirtyLong = dirtyLong | 1024L | 16384L | 1048576L | 67108864L | 4294967296L;
                } else {
                    dirtyLong = dirtyLong | 512L | 8192L | 524288L | 33554432L | 2147483648L;
                }
            }
            if ((dirtyLong & 268435456L) != 0L) {
                dirtyLong |= darkIcons ? 4194304L : 2097152L;
            }
            // Example: mode 0 with the timer on gives ic_album_black, and with the timer off gives
            // ic_album.
            albumDrawable = darkIcons ? AppCompatResources.getDrawable(this.albumButton.getContext(), R.drawable.ic_album_black) : AppCompatResources.getDrawable(this.albumButton.getContext(), R.drawable.ic_album);
        }
        // 268 covers the full pass, camera mode and timer, the three inputs that affect the album
        // icon. When none changed, albumIcon stays null and is not applied.
        long albumDirty = dirtyLong & 268L;
        Drawable albumIcon = albumDirty != 0L ? (visibilityCheck ? albumDrawable : AppCompatResources.getDrawable(this.albumButton.getContext(), R.drawable.ic_album_gray)) : null;

        // Runs on every effect-settings change, even when the new value is null, so the buttons
        // always point at the current fragment or at nothing.
        if ((dirtyLong & 320L) != 0L) {
            this.beautyButton.setOnClickListener(beautyCallback);
            this.filterButton.setOnClickListener(filterCallback);
            this.moreButton.setOnClickListener(moreCallback);
            this.musicButton.setOnClickListener(musicCallback);
            this.albumButton.setOnClickListener(albumCallback);
            this.closeButton.setOnClickListener(closeCallback);
            this.switchCameraButton.setOnClickListener(switchCallback);
            this.stickerLayout.setOnClickListener(stickerCallback);
        }
        if ((dirtyLong & 264L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.beautyButton, beautyIcon);
            ImageViewBindingAdapter.setImageDrawable(this.moreButton, moreIcon);
            ImageViewBindingAdapter.setImageDrawable(this.switchCameraButton, switchCameraIcon);
            ViewBindingAdapter.setBackground(this.topBar, topBarBackground);
            // The tint is set only on API 21 and above, where ImageView.setImageTintList exists.
            // Older devices keep the drawables untinted.
            if (getBuildSdkInt() >= 21) {

                this.albumButton.setImageTintList(ColorHelper.getColorStateList2(tintHint));
                this.switchCameraButton.setImageTintList(ColorHelper.getColorStateList2(tintHint));
            }
        }
        // 257 = 256 | 1, so the filter button is refreshed on a mirror change or a full pass.
        if ((dirtyLong & 257L) != 0L) {
            this.filterButton.setVisibility(filterVisibility);
            ImageBinding.loadResource(this.filterButton, filterIcon);
        }
        // 288 = 256 | 32. The drawable is set directly only when recording changed or on a full
        // pass. A filter-name change alone goes through loadImage below.
        if ((dirtyLong & 288L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.musicButton, musicIcon);
        }
        if ((dirtyLong & 304L) != 0L) {
            // Passes filterName and the music drawable to loadImage whenever either input changes
            // or on a full pass.
            ImageBinding.loadImage(this.musicButton, title, musicIcon, null, null, null, null, null, null);
        }
        // Applies the mode-derived visibility from the 260 block, which uses the same mask.
        if ((dirtyLong & 260L) != 0L) {
            this.shutterPanel.setVisibility(shutterPanelVisibility);
        }
        // Uses the album mask captured before applying, so the icon is set exactly when albumIcon
        // was computed.
        if (albumDirty != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.albumButton, albumIcon);
        }
        // Only a full pass attaches the vipBar callback, because mCallback is final and never
        // changes.
        if ((dirtyLong & 256L) != 0L) {
            this.vipBar.setOnClickListener(mCallback);
        }
        // Applied on a flash change or a full pass, using the value from the 258 block.
        if ((dirtyLong & 258L) != 0L) {
            this.vipBar.setVisibility(vipBarVisibility);
        }
    }

    /**
     * Reports pending work whenever any bit is set, including the full-pass bit 256 before the
     * first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 256 instead of ORing it, discarding individual bits. That is sufficient because
     * every update block's mask includes 256.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 256;
        }
        requestRebind();
    }

    /**
     * Casts the mapped slots to the superclass's view fields in constructor order. Slot 0 is the
     * root TouchControlConstraintLayout.
     */
    private CameraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[3]
                , (ImageLllusionView) bindings[12]
                , (AnimatorTextView) bindings[26]
                , (TextView) bindings[27]
                , (AppCompatImageView) bindings[7]
                , (FrameLayout) bindings[18]
                , (AppCompatImageView) bindings[19]
                , (FilterTextSwitchView) bindings[21]
                , (FrameLayout) bindings[13]
                , (SwitchImageView) bindings[4]
                , (RoundedImageView) bindings[9]
                , (FrameLayout) bindings[8]
                , (AppCompatImageView) bindings[20]
                , (SwitchImageView) bindings[2]
                , (TouchControlConstraintLayout) bindings[0]
                , (ShutterView) bindings[15]
                , (FrameLayout) bindings[25]
                , (AppCompatImageView) bindings[6]
                , (FrameLayout) bindings[16]
                , (AppCompatImageView) bindings[17]
                , (AppCompatImageView) bindings[5]
                , (AnimatorTextViewNew) bindings[24]
                , (TextView) bindings[28]
                , (android.widget.LinearLayout) bindings[1]
                , (SurfaceView) bindings[11]
                , (android.widget.LinearLayout) bindings[10]
                , (Guideline) bindings[14]
                , (Guideline) bindings[29]
                , (ImageView) bindings[30]
                , (AppCompatImageView) bindings[23]
                , (LinearLayout) bindings[22]
        );
        // Clears the binding tags that mapBindings used to locate bound views, so the tags are not
        // kept on the views.
        this.beautyButton.setTag(null);
        this.filterButton.setTag(null);
        this.moreButton.setTag(null);
        this.musicButton.setTag(null);
        this.shutterPanel.setTag(null);
        this.albumButton.setTag(null);
        this.touchLayout.setTag(null);
        this.closeButton.setTag(null);
        this.switchCameraButton.setTag(null);
        this.topBar.setTag(null);
        this.vipBar.setTag(null);
        setRootTag(root);
        // Must be assigned here, before invalidateAll, because the full pass attaches it to
        // vipBar.
        mCallback = new ActivityClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Holds one HomeFragment. Because bind returns null for a null fragment, setOnClickListener
     * detaches the listener instead of keeping one that would dereference null.
     */
    public static class BeautyClickListener implements View.OnClickListener {

        private HomeFragment fragment;

        public BeautyClickListener bind(HomeFragment bindVal) {
            this.fragment = bindVal;
            return (bindVal == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Relies on bind having set a fragment. A listener is attached to a view only after
            // bind returned it for a non-null fragment.
            this.fragment.onBeautyButtonClick(arg0);
        }
    }

    /**
     * Same binding rule as BeautyClickListener; forwards to onBackClick, which opens the gallery
     * in photo mode.
     */
    public static class AlbumClickListener implements View.OnClickListener {

        private HomeFragment fragment;

        public AlbumClickListener bind(HomeFragment bindVal) {
            this.fragment = bindVal;
            return (bindVal == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onBackClick(arg0);
        }
    }

    /**
     * Same binding rule as BeautyClickListener. Forwards filter-button clicks to
     * onFilterPanelClick.
     */
    public static class FilterClickListener implements View.OnClickListener {

        private HomeFragment fragment;

        public FilterClickListener bind(HomeFragment bindVal) {
            this.fragment = bindVal;
            return (bindVal == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onFilterPanelClick(arg0);
        }
    }

    /**
     * Same binding rule as BeautyClickListener. Forwards to onSwitchCameraClick.
     */
    public static class SwitchCameraClickListener implements View.OnClickListener {

        private HomeFragment fragment;

        public SwitchCameraClickListener bind(HomeFragment bindVal) {
            this.fragment = bindVal;
            return (bindVal == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onSwitchCameraClick(arg0);
        }
    }

    /**
     * Same binding rule as BeautyClickListener. Forwards to onMoreClick.
     */
    public static class MoreClickListener implements View.OnClickListener {

        private HomeFragment fragment;

        public MoreClickListener bind(HomeFragment bindVal) {
            this.fragment = bindVal;
            return (bindVal == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onMoreClick(arg0);
        }
    }

    /**
     * Same binding rule as BeautyClickListener. Forwards to onMusicClick.
     */
    public static class MusicClickListener implements View.OnClickListener {

        private HomeFragment fragment;

        public MusicClickListener bind(HomeFragment bindVal) {
            this.fragment = bindVal;
            return (bindVal == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onMusicClick(arg0);
        }
    }

    /**
     * Same binding rule as BeautyClickListener; forwards to onStickerClick.
     */
    public static class StickerClickListener implements View.OnClickListener {

        private HomeFragment fragment;

        public StickerClickListener bind(HomeFragment bindVal) {
            this.fragment = bindVal;
            return (bindVal == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onStickerClick(arg0);
        }
    }

    /**
     * Same binding rule as BeautyClickListener. Sends close-button clicks to onBackClick, the same
     * handler that AlbumClickListener calls.
     */
    public static class CloseClickListener implements View.OnClickListener {

        private HomeFragment fragment;

        public CloseClickListener bind(HomeFragment bindVal) {
            this.fragment = bindVal;
            return (bindVal == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onBackClick(arg0);
        }
    }

}
