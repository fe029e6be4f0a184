/*
 * Shows an album list and, when an album is tapped, a photo list stacked over it inside this
 * fragment's child fragment manager. The album list is placed in albums_layout, and each photo
 * list is added to photos_layout on the child back stack, using its class name as both tag and
 * back-stack name. A lifecycle callback on the child manager keeps the two child fields and the
 * photo-list title current as children are created and destroyed. getTitle, back handling,
 * visibility changes, shared-element lookup and activity results all act on whichever children
 * those fields hold. The attached activity must implement MessageListener; it is sent the album
 * name when a list opens and this fragment's title when one closes.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nordavik.app.R;
import com.nordavik.app.modules.gallery.model.Album;
import com.nordavik.app.utility.UIHelper;

import app.databinding.GalleryTabsBinding;
import app.gesture.ActivityResultHost;
import app.gesture.BackPressable;
import app.gesture.BaseFragment;
import app.gesture.MessageListener;
import androidx.core.app.SharedElementCallback;

public class AlbumsFragment extends BaseFragment implements
        BackPressable, AlbumsFragment2.OnAlbumClickListener,
        ActivityResultHost {

  /**
   * Set in onAttach from the context; notifyHost skips the call while it is null.
   */
  private MessageListener host;

  private GalleryTabsBinding binding;

  private AlbumsFragment2 albumListFragment;
  private PhotoListFragment photoListFragment;
  private boolean initialized = false;
  private String title;
  private String photoListTitle;

  private void notifyHost(String titleText) {
    if (host != null) {
      host.showMessage(titleText);
    }
  }

  /**
   * Gives the open photo list's title, read when that child was created, and otherwise the title
   * passed to newInstance.
   */
  public String getTitle() {
    if (photoListFragment != null) {
      return this.photoListTitle;
    }
    return title;
  }

  /**
   * Adds the photo list on top of the album list and records it on the child back stack so it can
   * later be popped by name.
   */
  public void showPhotoList(PhotoListFragment target) {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

    // The same string serves as tag and back-stack name, which is what the restore lookup in
    // onActivityCreated and the pops in onBackPressed and setUserVisibleHint search for.
    final String canonicalName = target.getClass().getName();
    transaction.addToBackStack(canonicalName);
    transaction.setCustomAnimations(R.anim.fake_fade, R.anim.fake_fade,
            R.anim.fake_fade, R.anim.fake_fade);
    // add, unlike replace, leaves the album list in albums_layout under the photo list.
    transaction.add(R.id.photos_layout, target, canonicalName);
    transaction.commit();
  }

  @Override
  public SharedElementCallback getResultLauncher() {
    // The shared-element callback comes from the open photo list; with no photo list there is
    // none, so null is returned.
    return photoListFragment != null ? photoListFragment.getResultLauncher() : null;
  }

  /**
   * Registered non-recursively, so only direct children of this fragment update the fields below.
   */
  private FragmentManager.FragmentLifecycleCallbacks childFragmentCallback =
          new FragmentManager.FragmentLifecycleCallbacks() {

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
      new StringBuilder().append("onFragmentCreated:").append(f);
      if (f instanceof PhotoListFragment) {
        photoListFragment = (PhotoListFragment)f;
        // The title is captured once at creation, so later title changes inside the child are not
        // reflected in getTitle.
        photoListTitle = photoListFragment.getTitle();
      } else if (f instanceof AlbumsFragment2) {
        albumListFragment = (AlbumsFragment2)f;
      }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
      new StringBuilder().append("onFragmentDestroyed:").append(f);
      if (f instanceof PhotoListFragment) {
        photoListFragment = null;
        photoListTitle = null;
      } else if (f instanceof AlbumsFragment2) {
        albumListFragment = null;
      }
    }

  };

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle args = getArguments();
    // The arguments are expected to be non-null, as newInstance always sets them.
    this.title = args.getString("EXTRA_TITLE");

    getChildFragmentManager().registerFragmentLifecycleCallbacks(childFragmentCallback, false);

    String albumsFragmentName = AlbumsFragment2.class.getName();

    // After a state restore the child manager has already recreated the children, so they are
    // found by tag rather than added a second time.
    if (isRestored()) {
      this.albumListFragment = (AlbumsFragment2)getChildFragmentManager()
              .findFragmentByTag(albumsFragmentName);
      String photoListFragmentName = PhotoListFragment.class.getName();
      Fragment fragment = getChildFragmentManager().findFragmentByTag(photoListFragmentName);
      if (fragment != null && fragment instanceof PhotoListFragment) {
        this.photoListFragment = (PhotoListFragment) fragment;
        this.photoListTitle = this.photoListFragment.getTitle();
      }
    } else {
      this.albumListFragment = AlbumsFragment2.newInstance();
      this.albumListFragment.setOnAlbumClickListener(this);
      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      transaction.replace(R.id.albums_layout, this.albumListFragment, albumsFragmentName);
      transaction.commit();
    }
    // Runs on both paths, so an album list found by tag after a restore also reports its clicks to
    // this fragment.
    this.albumListFragment.setOnAlbumClickListener(this);
    this.initialized = true;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the activity does not implement MessageListener.
    host = (MessageListener)context;
  }

  @Override
  public boolean onBackPressed() {
    boolean consumed = false;
    // Back is consumed only while not paused and a photo list is shown; INCLUSIVE pops the named
    // entry itself, which returns to the album list.
    if (!isPaused() && this.photoListFragment != null) {
      getChildFragmentManager().popBackStack(PhotoListFragment.class.getName(),
              FragmentManager.POP_BACK_STACK_INCLUSIVE);
      notifyHost(this.title);
      consumed = true;
    }
    return consumed;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = (GalleryTabsBinding) DataBindingUtil.inflate(inflater, R.layout.albums_container, null, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getChildFragmentManager().unregisterFragmentLifecycleCallbacks(childFragmentCallback);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (this.albumListFragment != null) {
      this.albumListFragment.setUserVisibleHint(isVisibleToUser);
    }
    if (this.photoListFragment != null) {
      this.photoListFragment.setUserVisibleHint(isVisibleToUser);
    }
    if (!this.initialized) {
      return;
    }
    // Once initialized, being hidden closes any open photo list, so the tab shows albums again
    // when it returns.
    if (!isVisibleToUser) {
      if (this.photoListFragment == null) {
        return;
      }
      getChildFragmentManager().popBackStack(PhotoListFragment.class.getName(),
              FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  public static AlbumsFragment newInstance(String title) {
    AlbumsFragment f = new AlbumsFragment();
    Bundle args = new Bundle();
    args.putString("EXTRA_TITLE", title);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onAlbumClick(View v, Album data) {
    String bucketId = data.getBucketId();
    Rect sourceBounds = new Rect();
    UIHelper.fillViewRect(v, sourceBounds);
    PhotoListFragment photoListFragment = PhotoListFragment.newInstance(sourceBounds, bucketId);
    showPhotoList(photoListFragment);
    notifyHost(data.getName());
  }

  @Override
  public void handleActivityResult(int resultCode, Intent data) {
    if (this.photoListFragment != null) {
      this.photoListFragment.handleActivityResult(resultCode, data);
    }
  }
}
