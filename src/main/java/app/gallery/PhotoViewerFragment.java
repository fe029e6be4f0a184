/*
 * Shows one image or video preview, binding a small RGB_565 thumbnail first and then a full-size
 * ARGB_8888 image capped at the longer screen side. One RequestListener counts every result in
 * readyCount: the first result or failure is the thumbnail, which starts the postponed enter
 * transition, and later results are the full image. Only the fragment at startPosition, on
 * Lollipop or later and not restored, joins the shared-element transition. While that transition
 * runs, its full bitmap is withheld from the view and then swapped in when it ends. Visibility
 * hints gate the full load and the video play button, and deletion and favorite checks go to
 * MediaLoader and GalleryManager.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.MediaPreviewBindingBase;
import app.gesture.BaseFragment;

import com.nordavik.app.R;
import com.nordavik.app.glide.ImageSize;
import com.nordavik.app.modules.gallery.GalleryManager;
import com.nordavik.app.modules.gallery.PhotosWatcherActivity;
import com.nordavik.app.modules.gallery.model.MediaInfo;
import com.nordavik.app.mvvm.bindingadapter.ImageHelper;
import com.nordavik.app.utility.FileOpener;
import com.nordavik.app.utility.SizeProvider;
import com.nordavik.app.utility.UIHelper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Priority;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PhotoViewerFragment extends BaseFragment implements View.OnClickListener {

    private MediaPreviewBindingBase binding;
    private MediaInfo mediaInfo;
    private int position;
    private int startPosition;

    /**
     * The first result. It is reused as the full load's placeholder and then released.
     */
    private Bitmap thumbnail;
    /**
     * Held so onTransitionEnd can apply it when Glide was told not to display it.
     */
    private Bitmap fullBitmap; //原图

    /**
     * Bound through setClickHandler in onActivityCreated, so the same instance receives the
     * results of both the thumbnail load and the full load; readyCount tells them apart.
     */
    private RequestListener loadListener = new RequestListener<Object, Bitmap>() {
        @Override
        public boolean onException(Exception e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // A failed thumbnail still counts as the first result, so the postponed transition is
            // released rather than left waiting, and the full image is requested directly.
            readyCount++;
            new StringBuilder().append("onException() position:").append(position).append("  mReadyCount:").append(readyCount);
            startPostponedTransition();

            if (readyCount == 1) {
                loadOriginalImage();
            }
            // Returning false leaves the failure to Glide's normal error handling on the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Hidden on either result, since something can now be shown.
            binding.mpbLoading.setVisibility(View.GONE);

            readyCount++;
            boolean handled = true;

            // Set on the view by hand and reported as handled, so Glide does not set it again. The
            // shared transition starts once the thumbnail is in place.
            if (readyCount == 1) { // 缩略图
                thumbnail = resource;
                binding.photoView.setImageBitmap(thumbnail);
                startPostponedTransition();
            } else { //原图
                fullBitmap = resource;
                // Returning true keeps Glide from putting the full image on the view while the
                // shared transition still runs, and onTransitionEnd swaps it in afterwards. Once
                // the transition has finished, false lets Glide display it.
                handled = !transitionFinished;
            }
            new StringBuilder().append("onResourceReady() position:").append(position)
                    .append("  isFromMemoryCache:").append(isFromMemoryCache)
                    .append("  isFirstResource:").append(isFirstResource)
                    .append("  mReadyCount:").append(readyCount)
                    .append(" mIsEnterTransitionFinished:").append(transitionFinished)
                    .append("  handle:").append(handled);
            return handled;
        }
    };

    /**
     * Set at once by setupEnterTransition for fragments that take no part in the shared
     * transition.
     */
    private boolean transitionFinished = false;
    private int readyCount = 0;

    /**
     * True only for the fragment that opened the viewer, on Lollipop or later, and when
     * isRestored() is false.
     */
    private boolean canUseSharedTransition() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && position == startPosition
                && !isRestored();
    }

    private boolean destroyed = false;
    private Transition.TransitionListener enterTransitionListener;
    /**
     * Starts true, so a fragment shown before any setUserVisibleHint call still loads its full
     * image.
     */
    private boolean visibleToUser = true;
    private boolean viewCreated = false;

    /**
     * Returns without loading when there is no binding, the page is hidden or the fragment is
     * destroyed. Otherwise it rebinds the same item with immediate priority, ARGB_8888, a bound of
     * the longer screen side on both axes (1080x2340 becomes at most 2340x2340), the thumbnail as
     * placeholder and DiskCacheStrategy.NONE, then applies the bindings at once.
     */
    private void loadOriginalImage() {
        new StringBuilder().append("startLoadOriginalImage()-->mPosition:").append(position)
                .append(" mThumbnail:").append(thumbnail);

        if (binding == null || !visibleToUser || destroyed) {
            return;
        }
        binding.setImageLoadListener(Priority.IMMEDIATE);
        binding.setThumbnailLoader(ImageHelper.argb8888());

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int imageSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        binding.setImageSize(ImageSize.createAtMostSize(imageSize, imageSize));

        binding.setPlaceholder(new BitmapDrawable(getResources(), thumbnail));
        binding.setViewModel(DiskCacheStrategy.NONE);
        binding.executePendingBindings();

        // Only this field is cleared; the placeholder drawable still refers to the bitmap.
        thumbnail = null;
    }

    /**
     * The opening page gets immediate priority and its neighbours get high priority. The image is
     * decoded as RGB_565 at no less than the gallery photo size, and RESULT caching keeps the
     * resized image on disk. executePendingBindings starts the load now instead of on the next
     * frame.
     */
    private void loadThumbnail() {
        // 缩略图（小）
        new StringBuilder().append("loadThumbnail()-->mPosition:").append(position);
        binding.setImageLoadListener(position == startPosition ? Priority.IMMEDIATE : Priority.HIGH);
        binding.setThumbnailLoader(ImageHelper.rgb565());
        binding.setImageSize(ImageSize.createAtLeastSize(SizeProvider.getGalleryPhotoSize()));
        binding.setPlaceholder(null);
        binding.setViewModel(DiskCacheStrategy.RESULT);
        binding.setMediaInfo(mediaInfo);
        binding.executePendingBindings();
    }

    /**
     * Arguments written here under these keys are read back in onActivityCreated.
     */
    public static PhotoViewerFragment newInstance(MediaInfo imageInfo, int pos, int startPos) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_IMAGE_INFO", imageInfo);
        args.putInt("EXTRA_POSITION", pos);
        args.putInt("EXTRA_START_POSITION", startPos);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is kept in a field so onDestroy can remove it from the window's transition,
     * which outlives this fragment. Fragments without a shared transition are marked finished at
     * once, so Glide shows their full image as soon as it arrives.
     */
    private void setupEnterTransition() {
        if (canUseSharedTransition()) {
            getActivity().getWindow().getSharedElementEnterTransition()
                    .addListener(enterTransitionListener = new Transition.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {

                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {
                            // Set before the swap, so a full image arriving after this point is
                            // displayed by Glide instead of withheld.
                            transitionFinished = true;
                            new StringBuilder().append("onTransitionEnd() position:").append(position).append(" mReadyCount:").append(readyCount);
                            // If the full load has not finished yet, fullBitmap is still null and
                            // nothing is swapped. The later result is then shown by Glide, because
                            // the transition is now marked finished.
                            if (isAdded()) {
                                // 改用原图
                                if (fullBitmap != null) {
                                    binding.photoView.setImageDrawable(new BitmapDrawable(getResources(), fullBitmap));
                                }
                            }
                        }

                        @Override
                        public void onTransitionCancel(Transition transition) {

                        }

                        @Override
                        public void onTransitionPause(Transition transition) {

                        }

                        @Override
                        public void onTransitionResume(Transition transition) {

                        }
                    });
        } else {
            transitionFinished = true;
        }
    }

    /**
     * For the shared-element page, this waits until photoView is about to draw, so the thumbnail
     * is laid out before the postponed enter transition resumes, and then requests the full image
     * 400 ms later. The opening page without a shared transition loads it at once, and other pages
     * load it from setUserVisibleHint.
     */
    private void startPostponedTransition() {
        if (canUseSharedTransition()) {
            UIHelper.onViewPreDrawCallback(binding.photoView, new Runnable() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    // The activity is null if the fragment was detached before the pre-draw
                    // callback fired.
                    if (activity == null) {
                        return;
                    }
                    activity.supportStartPostponedEnterTransition();
                    new StringBuilder().append("supportStartPostponedEnterTransition-->pos:").append(position);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        binding.photoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadOriginalImage();
                            }
                        }, 400L);
                    }
                }
            });
        } else if (position == startPosition) {
            loadOriginalImage();
        }
    }

    public MediaInfo getImageInfo() {
        return mediaInfo;
    }

    public View getSharedView() {
        return binding.photoView;
    }

    /**
     * Looks up the favorite state by the item's file path.
     */
    public boolean isFavoriteFile() {
        return GalleryManager.getInstance().isFavorite(mediaInfo.getFilePath());
    }

    /**
     * Deletes through MediaLoader by id and type, and any other type returns false. Nothing in
     * this fragment is updated after the delete.
     */
    public boolean deleteCurrent() {
        if (mediaInfo.getType() == MediaInfo.MediaType.IMAGE) {
            return MediaLoader.getInstance().deleteImage(mediaInfo.getId());
        } else if (mediaInfo.getType() == MediaInfo.MediaType.VIDEO) {
            return MediaLoader.getInstance().deleteVideo(mediaInfo.getId());
        }

        return false;
    }

    /**
     * Reads the arguments before anything uses mediaInfo. The transition name is the file path,
     * which the shared-element transition uses to match this view. The result listener must be
     * bound before loadThumbnail applies its bindings, so the first result is counted.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        position = getArguments().getInt("EXTRA_POSITION");
        startPosition = getArguments().getInt("EXTRA_START_POSITION");
        mediaInfo = getArguments().getParcelable("EXTRA_IMAGE_INFO");

        binding.photoView.setOnClickListener(this);
        ViewCompat.setTransitionName(binding.photoView, mediaInfo.getFilePath());
        setupEnterTransition();
        binding.setClickHandler(loadListener);
        loadThumbnail();

        // A visibility change arriving earlier only records the flag; the play button is applied here.
        viewCreated = true;
        updatePlayButton();
    }

    /**
     * The play button is shown and clickable only for a visible video.
     */
    private void updatePlayButton() {
        boolean showPlay = mediaInfo.getType() == MediaInfo.MediaType.VIDEO && visibleToUser;
        binding.ivPlay.setVisibility(showPlay ? View.VISIBLE : View.GONE);
        binding.ivPlay.setOnClickListener(showPlay ? this : null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Tapping the photo toggles the system bars on the host, which must be a PhotosWatcherActivity
     * for the cast to succeed. Tapping play opens the file with FileOpener.
     */
    @Override
    public void onClick(View v) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (v == binding.photoView) {
            ((PhotosWatcherActivity) activity).toggleSystemBar2();
        } else if (v == binding.ivPlay) {
            FileOpener.openFile(activity, mediaInfo.getFilePath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (MediaPreviewBindingBase) DataBindingUtil.inflate(inflater,
                R.layout.photo_viewer, container, false);
        return binding.getRoot();
    }

    /**
     * Removes the enter transition listener so the window's transition no longer calls into this
     * fragment. It then drops the bitmap references, clears the view and unbinds the result
     * listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;

        if (enterTransitionListener != null && getActivity() != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getSharedElementEnterTransition().removeListener(enterTransitionListener);
            enterTransitionListener = null;
        }

        thumbnail = null;
        fullBitmap = null;
        if (binding != null) {
            binding.photoView.setImageDrawable(null);
            binding.setClickHandler(null);
        }
    }

    /**
     * May arrive before onActivityCreated, in which case only the flag is stored. Once the view
     * exists, becoming visible without a full bitmap starts the full load, and the play button
     * follows the new visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;

        if (viewCreated) {
            if (isVisibleToUser && fullBitmap == null) {
                loadOriginalImage();
            }
            if (mediaInfo != null) {
                updatePlayButton();
            }
        }
    }
}
