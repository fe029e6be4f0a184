/*
 * Binds the video cut screen, whose only expression puts the video path string into the end text
 * view. The id map places six views at slots 2 to 7. The root constraint layout at slot 0 and the
 * end text at slot 1 come from the layout itself, for eight slots in all. Bits are 0x1 for a new
 * path and 0x2 for a full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class VideoCutBinding2 extends VideoCutBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.toolbar, 2);
    viewIdMap.put(R.id.video_cut_done, 3);
    viewIdMap.put(R.id.cut_video, 4);
    viewIdMap.put(R.id.guideline13, 5);
    viewIdMap.put(R.id.video_bg, 6);
    viewIdMap.put(R.id.videoCutView, 7);
  }

  private long dirtyFlags = -1L;

  /**
   * This class keeps the root view itself because the parent constructor takes no root layout
   * argument; the constructor clears its tag.
   */
  private final ConstraintLayout rootLayout;

  public VideoCutBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdMap));
  }

  private VideoCutBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.SurfaceView) bindings[4]
        , (androidx.constraintlayout.widget.Guideline) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        , (android.view.View) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (com.nordavik.app.widgets.VideoCutView) bindings[7]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.endText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    var videoPath = this.videoPath;
    // A null path is passed to setText unchanged. Either bit rewrites the text, even if the string
    // is the same.
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.endText, videoPath);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (this.dirtyFlags != 0) {
            return true;
        }
        return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        this.dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object boundValue) {
    switch(variableId) {
      case 43 :
      // The cast accepts null, so setVideoPath(null) clears the text on the next pass; other ids
      // return false.
      setVideoPath(((String) boundValue));
      return true;
    }
    return false;
  }

  @Override
  public void setVideoPath(String videoPath) {
    this.videoPath = videoPath;
    synchronized(this) {
        this.dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
  }

}
