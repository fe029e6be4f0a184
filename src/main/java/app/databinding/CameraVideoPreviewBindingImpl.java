/*
 * Binds a camera video preview screen to three inputs: a switchChecked flag, a touchEnabled flag
 * and a CameraVideoPreviewActivity. Each setter records its change as a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the object's lock and
 * refreshes only the views that depend on them. The two flags choose the drawables for the
 * gallery, flash and filter buttons. The activity is wrapped in five cached click-listener objects
 * that forward button clicks to its close, videoCut, saveVideo, goMusic and removeNoise methods,
 * and the constructor ends with invalidateAll so the first rebind sets every bound view.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import com.nordavik.app.R;
import com.nordavik.app.modules.preview.CameraVideoPreviewActivity;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Holds the views of a layout mapped into eleven slots. Slots 0 to 5 are tagged views that receive
 * bound values or listeners, and slots 6 to 10 are found through their ids only.
 */
public class CameraVideoPreviewBindingImpl extends AbstractCameraVideoPreviewBinding {

    /**
     * No layouts are included, so mapBindings has no nested bindings to create.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each id-only view to its slot in the bindings array. These views get no bound values,
     * so the constructor does not clear their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 6);
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.guideline2, 8);
        sViewsWithIds.put(R.id.guideline6, 9);
        sViewsWithIds.put(R.id.video_loading, 10);
    }

    // 0x1: switchChecked, 0x2: activity, 0x4: touchEnabled, 0x8: invalidateAll
    private long mDirtyFlags = -1L;
    /**
     * There is one listener object per button. Each is created the first time a non-null activity
     * is bound and then reused, so binding a new activity only swaps the reference the existing
     * listener holds.
     */
    private GoMusicClickListener mGoMusicListener;
    private CloseClickListener mCloseListener;
    private VideoCutClickListener mVideoCutListener;
    private SaveVideoClickListener mSaveVideoListener;
    private RemoveNoiseClickListener mRemoveNoiseListener;

    /**
     * mapBindings walks root and fills an eleven-slot array, using sViewsWithIds for slots 6 to
     * 10, before the private constructor casts the entries.
     */
    public CameraVideoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CameraVideoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Guideline) bindings[7]
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[10]
                , (com.nordavik.app.widgets.TouchControlConstraintLayout) bindings[0]
                , (android.view.SurfaceView) bindings[6]
        );
        // The bound views' tags are cleared once mapping has read them.
        this.shutterButton.setTag(null);
        this.flashButton.setTag(null);
        this.switchButton.setTag(null);
        this.galleryButton.setTag(null);
        this.filterButton.setTag(null);
        this.touchLayout.setTag(null);
        // setRootTag links root to this binding. invalidateAll then marks everything dirty and
        // schedules the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x8. Every mask in executeBindings (0xd, 0x9 and 0xa)
     * includes 0x8, so the next rebind refreshes the drawables and the listeners alike.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports true while any change bit is still waiting for executeBindings to clear it.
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
     * Dispatches a variable id to its setter: 32 goes to switchChecked, 17 to activity and 20 to
     * touchEnabled, and any other id returns false and changes nothing. Ids 32 and 20 unbox their
     * argument, so it must be a non-null Boolean. Id 17 needs a CameraVideoPreviewActivity or the
     * cast throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (32 == variableId) {
            setSwitchChecked((boolean) variable);
        } else if (17 == variableId) {
            setActivity((CameraVideoPreviewActivity) variable);
        } else if (20 == variableId) {
            setTouchEnabled((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The activity is stored before bit 0x2 is set, so the rebind reads the new value.
     * notifyPropertyChanged(17) informs registered callbacks, and requestRebind schedules
     * executeBindings.
     */
    @Override
    public void setActivity(CameraVideoPreviewActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Bit 0x4 reaches only the filter button, whose sound or mute icon follows this flag.
     */
    @Override
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Bit 0x1 reaches the gallery, flash and filter button drawables.
     */
    @Override
    public void setSwitchChecked(boolean switchChecked) {
        this.switchChecked = switchChecked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    /**
     * No observable fields are bound, so a field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Applies only the parts of the layout whose inputs changed since the last pass. It works by
     * widening the snapshot of dirty bits with derived bits that pick drawable variants.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A setter that runs during this pass
        // therefore sets fresh bits for a later pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean switchChecked = this.switchChecked;
        CameraVideoPreviewActivity activity = this.activity;
        boolean touchEnabled = this.touchEnabled;
        Drawable galleryButtonDrawable = null;
        Drawable flashButtonDrawable = null;
        Drawable filterButtonLightDrawable = null;
        Drawable filterButtonBlackDrawable = null;
        // 0xd means switchChecked, touchEnabled or a full invalidation changed. Only these inputs
        // can alter a button drawable.
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                if (switchChecked) {
                    dirtyFlags |= 0x20L | 0x2000L;
                }
                else {
                    dirtyFlags |= 0x10L | 0x1000L;
                }
            }
            // For example, with switchChecked true and only touchEnabled changed (flags 0x4),
            // 0x800 is set and the black filter icon is loaded below. Gallery and flash keep their
            // images because 0x9 is clear.
            if ((dirtyFlags & 0xdL) != 0) {
                // 0x800: black filter button icon is needed, 0x400: light one
                if (switchChecked) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            // Gallery and flash drawables depend only on switchChecked. True picks the black music
            // and cut icons, and false picks the plain ones.
            if ((dirtyFlags & 0x9L) != 0) {
                galleryButtonDrawable = AppCompatResources.getDrawable(galleryButton.getContext(),
                        switchChecked ? R.drawable.ic_music_small_black : R.drawable.ic_music_small);
                flashButtonDrawable = switchChecked ? AppCompatResources.getDrawable(flashButton.getContext(), R.drawable.ic_cut_black)
                        : AppCompatResources.getDrawable(flashButton.getContext(), R.drawable.ic_cut);
            }
        }
        // Runs only when a filter icon variant was chosen above. 0xc00 is clear when neither
        // switchChecked, touchEnabled nor a full invalidation changed.
        if ((dirtyFlags & 0xc00L) != 0) {
            if ((dirtyFlags & 0x400L) != 0) {
                dirtyFlags |= touchEnabled ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x800L) != 0) {
                dirtyFlags |= touchEnabled ? 0x200L : 0x100L;
            }
            // Only the variant whose bit was set is loaded in a pass. Within it, touchEnabled true
            // picks the sound icon and false picks the mute icon.
            if ((dirtyFlags & 0x400L) != 0) {
                filterButtonLightDrawable = AppCompatResources.getDrawable(filterButton.getContext(),
                        touchEnabled ? R.drawable.ic_sound : R.drawable.ic_mute);
            }
            if ((dirtyFlags & 0x800L) != 0) {
                filterButtonBlackDrawable = AppCompatResources.getDrawable(filterButton.getContext(),
                        touchEnabled ? R.drawable.ic_sound_black : R.drawable.ic_mute_black);
            }
        }
        // Selects by switchChecked, the same test that chose which variant to load, so the
        // selected variable is the one filled above.
        Drawable filterButtonDrawable = null;
        if ((dirtyFlags & 0xdL) != 0) {
            filterButtonDrawable = switchChecked ? filterButtonBlackDrawable : filterButtonLightDrawable;
        }
        // 0xa means the activity changed or everything was invalidated. A null activity removes
        // all five click listeners. Otherwise each cached listener is created if needed and
        // pointed at the activity.
        if ((dirtyFlags & 0xaL) != 0) {
            // CameraVideoPreviewActivity.close(View) ,CameraVideoPreviewActivity.videoCut(View) ,CameraVideoPreviewActivity.saveVideo(View) ,CameraVideoPreviewActivity.goMusic(View) ,CameraVideoPreviewActivity.removeNoise(View)
            if (activity == null) {
                // close(View)
                this.shutterButton.setOnClickListener((android.view.View.OnClickListener)(((android.view.View.OnClickListener) null)));
                // videoCut(View)
                this.flashButton.setOnClickListener((android.view.View.OnClickListener)(((android.view.View.OnClickListener) null)));
                // saveVideo(View)
                this.switchButton.setOnClickListener((android.view.View.OnClickListener)(((android.view.View.OnClickListener) null)));
                // goMusic(View)
                this.galleryButton.setOnClickListener((android.view.View.OnClickListener)(((android.view.View.OnClickListener) null)));
                // removeNoise(View)
                this.filterButton.setOnClickListener((android.view.View.OnClickListener)(((android.view.View.OnClickListener) null)));
            }
            else {
                GoMusicClickListener galleryButtonAndroidViewViewOnClickListenerActivityGoMusicAndroidViewViewOnClickListenerMGoMusicListenerActivityGoMusic = mGoMusicListener;
                if (galleryButtonAndroidViewViewOnClickListenerActivityGoMusicAndroidViewViewOnClickListenerMGoMusicListenerActivityGoMusic == null) {
                    galleryButtonAndroidViewViewOnClickListenerActivityGoMusicAndroidViewViewOnClickListenerMGoMusicListenerActivityGoMusic = new GoMusicClickListener();
                    mGoMusicListener = galleryButtonAndroidViewViewOnClickListenerActivityGoMusicAndroidViewViewOnClickListenerMGoMusicListenerActivityGoMusic;
                }
                // setActivity returns the listener itself for a non-null activity, so this
                // reassignment keeps the same object.
                galleryButtonAndroidViewViewOnClickListenerActivityGoMusicAndroidViewViewOnClickListenerMGoMusicListenerActivityGoMusic = galleryButtonAndroidViewViewOnClickListenerActivityGoMusicAndroidViewViewOnClickListenerMGoMusicListenerActivityGoMusic.setActivity(activity);

                CloseClickListener shutterButtonAndroidViewViewOnClickListenerActivityCloseAndroidViewViewOnClickListenerMCloseListenerActivityClose = mCloseListener;
                if (shutterButtonAndroidViewViewOnClickListenerActivityCloseAndroidViewViewOnClickListenerMCloseListenerActivityClose == null) {
                    shutterButtonAndroidViewViewOnClickListenerActivityCloseAndroidViewViewOnClickListenerMCloseListenerActivityClose = new CloseClickListener();
                    mCloseListener = shutterButtonAndroidViewViewOnClickListenerActivityCloseAndroidViewViewOnClickListenerMCloseListenerActivityClose;
                }
                shutterButtonAndroidViewViewOnClickListenerActivityCloseAndroidViewViewOnClickListenerMCloseListenerActivityClose = shutterButtonAndroidViewViewOnClickListenerActivityCloseAndroidViewViewOnClickListenerMCloseListenerActivityClose.setActivity(activity);

                VideoCutClickListener flashButtonAndroidViewViewOnClickListenerActivityVideoCutAndroidViewViewOnClickListenerMVideoCutListenerActivityVideoCut = mVideoCutListener;
                if (flashButtonAndroidViewViewOnClickListenerActivityVideoCutAndroidViewViewOnClickListenerMVideoCutListenerActivityVideoCut == null) {
                    flashButtonAndroidViewViewOnClickListenerActivityVideoCutAndroidViewViewOnClickListenerMVideoCutListenerActivityVideoCut = new VideoCutClickListener();
                    mVideoCutListener = flashButtonAndroidViewViewOnClickListenerActivityVideoCutAndroidViewViewOnClickListenerMVideoCutListenerActivityVideoCut;
                }
                flashButtonAndroidViewViewOnClickListenerActivityVideoCutAndroidViewViewOnClickListenerMVideoCutListenerActivityVideoCut = flashButtonAndroidViewViewOnClickListenerActivityVideoCutAndroidViewViewOnClickListenerMVideoCutListenerActivityVideoCut.setActivity(activity);

                SaveVideoClickListener switchButtonAndroidViewViewOnClickListenerActivitySaveVideoAndroidViewViewOnClickListenerMSaveVideoListenerActivitySaveVideo = mSaveVideoListener;
                if (switchButtonAndroidViewViewOnClickListenerActivitySaveVideoAndroidViewViewOnClickListenerMSaveVideoListenerActivitySaveVideo == null) {
                    switchButtonAndroidViewViewOnClickListenerActivitySaveVideoAndroidViewViewOnClickListenerMSaveVideoListenerActivitySaveVideo = new SaveVideoClickListener();
                    mSaveVideoListener = switchButtonAndroidViewViewOnClickListenerActivitySaveVideoAndroidViewViewOnClickListenerMSaveVideoListenerActivitySaveVideo;
                }
                switchButtonAndroidViewViewOnClickListenerActivitySaveVideoAndroidViewViewOnClickListenerMSaveVideoListenerActivitySaveVideo = switchButtonAndroidViewViewOnClickListenerActivitySaveVideoAndroidViewViewOnClickListenerMSaveVideoListenerActivitySaveVideo.setActivity(activity);

                RemoveNoiseClickListener filterButtonAndroidViewViewOnClickListenerActivityRemoveNoiseAndroidViewViewOnClickListenerMRemoveNoiseListenerActivityRemoveNoise = mRemoveNoiseListener;
                if (filterButtonAndroidViewViewOnClickListenerActivityRemoveNoiseAndroidViewViewOnClickListenerMRemoveNoiseListenerActivityRemoveNoise == null) {
                    filterButtonAndroidViewViewOnClickListenerActivityRemoveNoiseAndroidViewViewOnClickListenerMRemoveNoiseListenerActivityRemoveNoise = new RemoveNoiseClickListener();
                    mRemoveNoiseListener = filterButtonAndroidViewViewOnClickListenerActivityRemoveNoiseAndroidViewViewOnClickListenerMRemoveNoiseListenerActivityRemoveNoise;
                }
                filterButtonAndroidViewViewOnClickListenerActivityRemoveNoiseAndroidViewViewOnClickListenerMRemoveNoiseListenerActivityRemoveNoise = filterButtonAndroidViewViewOnClickListenerActivityRemoveNoiseAndroidViewViewOnClickListenerMRemoveNoiseListenerActivityRemoveNoise.setActivity(activity);

                // close(View)
                this.shutterButton.setOnClickListener(shutterButtonAndroidViewViewOnClickListenerActivityCloseAndroidViewViewOnClickListenerMCloseListenerActivityClose);
                // videoCut(View)
                this.flashButton.setOnClickListener(flashButtonAndroidViewViewOnClickListenerActivityVideoCutAndroidViewViewOnClickListenerMVideoCutListenerActivityVideoCut);
                // saveVideo(View)
                this.switchButton.setOnClickListener(switchButtonAndroidViewViewOnClickListenerActivitySaveVideoAndroidViewViewOnClickListenerMSaveVideoListenerActivitySaveVideo);
                // goMusic(View)
                this.galleryButton.setOnClickListener(galleryButtonAndroidViewViewOnClickListenerActivityGoMusicAndroidViewViewOnClickListenerMGoMusicListenerActivityGoMusic);
                // removeNoise(View)
                this.filterButton.setOnClickListener(filterButtonAndroidViewViewOnClickListenerActivityRemoveNoiseAndroidViewViewOnClickListenerMRemoveNoiseListenerActivityRemoveNoise);
            }
        }
        // Gallery and flash images are applied only when switchChecked changed or everything was
        // invalidated. Under 0x4 alone their locals stay null and this block is skipped, so the
        // current images remain.
        if ((dirtyFlags & 0x9L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.flashButton, flashButtonDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.galleryButton, galleryButtonDrawable);
        }
        // The filter image is applied under the same 0xd condition that loaded it.
        if ((dirtyFlags & 0xdL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.filterButton, filterButtonDrawable);
        }
    }

    /**
     * Forwards clicks to goMusic on the stored activity. setActivity returns null for a null
     * activity and the listener otherwise. onClick dereferences mActivity, and executeBindings
     * only installs a listener after giving it a non-null activity.
     */
    public static class GoMusicClickListener implements android.view.View.OnClickListener{
        private CameraVideoPreviewActivity mActivity;

        public GoMusicClickListener setActivity(CameraVideoPreviewActivity value) {
            this.mActivity = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.mActivity.goMusic(arg0);
        }
    }
    /**
     * Same pattern as GoMusicClickListener, forwarding clicks to close.
     */
    public static class CloseClickListener implements android.view.View.OnClickListener{
        private CameraVideoPreviewActivity mActivity;

        public CloseClickListener setActivity(CameraVideoPreviewActivity value) {
            this.mActivity = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.mActivity.close(arg0);
        }
    }
    /**
     * Same pattern as GoMusicClickListener, forwarding clicks to videoCut.
     */
    public static class VideoCutClickListener implements android.view.View.OnClickListener{
        private CameraVideoPreviewActivity mActivity;

        public VideoCutClickListener setActivity(CameraVideoPreviewActivity value) {
            this.mActivity = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.mActivity.videoCut(arg0);
        }
    }
    /**
     * Same pattern as GoMusicClickListener, forwarding clicks to saveVideo.
     */
    public static class SaveVideoClickListener implements android.view.View.OnClickListener{
        private CameraVideoPreviewActivity mActivity;

        public SaveVideoClickListener setActivity(CameraVideoPreviewActivity value) {
            this.mActivity = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.mActivity.saveVideo(arg0);
        }
    }
    /**
     * Same pattern as GoMusicClickListener, forwarding clicks to removeNoise.
     */
    public static class RemoveNoiseClickListener implements android.view.View.OnClickListener{
        private CameraVideoPreviewActivity mActivity;

        public RemoveNoiseClickListener setActivity(CameraVideoPreviewActivity value) {
            this.mActivity = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.mActivity.removeNoise(arg0);
        }
    }
}
