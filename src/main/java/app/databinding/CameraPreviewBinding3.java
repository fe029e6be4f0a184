/*
 * Binds a camera preview screen to its activity and a flash flag. Setters record a dirty bit under
 * the object lock and ask for a rebind. executeBindings later takes and clears the bits in one
 * step and touches only the views whose inputs changed. Three buttons get click listeners that
 * forward to the activity, while clicks on the controls view come back through onClick. With no
 * activity set, the buttons lose their listeners and onClick does nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordavik.app.R;
import com.nordavik.app.modules.preview.CameraPreviewActivity;
import callback.ActivityClickHandler;

/**
 * Camera preview binding. Bits: 0x1 activity, 0x4 flashOn, 0x8 full invalidate. It implements
 * ClickCallback so that controls routes its clicks through onClick.
 */
public class CameraPreviewBinding3 extends CameraPreviewBinding2 implements ActivityClickHandler.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps layout view ids to slots 5 to 11 of the bindings array; mapBindings fills slots 0 to 4
   * from the layout itself.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.preview_surface, 5);
    viewIdMap.put(R.id.preview_lusion, 6);
    viewIdMap.put(R.id.share_image, 7);
    viewIdMap.put(R.id.preview_filter_layout, 8);
    viewIdMap.put(R.id.guideline4, 9);
    viewIdMap.put(R.id.camera_filter_tip, 10);
    viewIdMap.put(R.id.camera_down_tip, 11);
  }

  /**
   * Each of these three listeners is created on the first pass that has an activity and then
   * reused, so later passes only repoint it with setValue instead of allocating a new one.
   */
  private SavePictureClickListener activitySavePictureClickListener;

  private FilterClickListener activityFilterClickListener;

  private BackClickListener activityBackClickListener;

  /**
   * Starts with every bit set; the constructor's invalidateAll call then replaces this value with
   * the full-invalidate bit alone.
   */
  private long dirtyFlags = -1L;

  private final ConstraintLayout rootLayout;

  private final View.OnClickListener clickListener;

  public CameraPreviewBinding3(DataBindingComponent bindingComponent, View root) {
    // mapBindings scans root into an array of 12 views, which the private constructor casts into
    // the parent's typed fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
  }

  private CameraPreviewBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.nordavik.app.widgets.AnimatorTextView) bindings[11]
        , (com.nordavik.app.widgets.FilterTextSwitchView) bindings[10]
        , (LinearLayout) bindings[4]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (android.widget.FrameLayout) bindings[8]
        , (com.nordavik.app.widgets.ImageLllusionView) bindings[6]
        , (android.view.SurfaceView) bindings[5]
        , (com.nordavik.app.widgets.ShapeChangeImageView) bindings[7]
        );
    // Clears the tags the layout used to mark bound views (here the controls, the root and the
    // three buttons), so they carry no binding tag once they are mapped.
    this.controls.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.buttonOne.setTag(null);
    this.buttonTwo.setTag(null);
    this.buttonThree.setTag(null);
    setRootTag(root);
    // Source id 1 comes back to onClick. It is the only source here, so onClick does not
    // check it.
    this.clickListener = new ActivityClickHandler(this, 1);
    // Schedules the first pass so the listeners and the controls visibility are applied even
    // before any setter runs.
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
      // Snapshot and reset happen together under the lock, so a setter that runs while views are
      // being updated sets bits for the next pass instead of having them lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    var activity = this.activity;
    BackClickListener activityCloseCameraPreviewActivityBackClickListenerAndroidViewViewOnClickListenerNull = null;
    int flashOnViewVISIBLEViewGONE = 0;
    boolean flashOn = this.flashOn;
    SavePictureClickListener activityCloseCameraPreviewActivitySavePictureClickListenerAndroidViewViewOnClickListenerNull = null;
    FilterClickListener activityCloseCameraPreviewActivityFilterClickListenerAndroidViewViewOnClickListenerNull = null;
    // Runs when the activity changed or on a full pass. Example: setActivity(null) sets 0x1, the
    // activity check fails, all three locals stay null, and the buttons below get their listeners
    // cleared.
    if ((dirtyFlags & 0x9L) != 0) {
            if (activity != null) {
                // read activity::savePicture
                var activitySavePictureSavePictureClickListenerAndroidViewViewOnClickListener = (activitySavePictureClickListener == null) ? (activitySavePictureClickListener = new SavePictureClickListener()) : activitySavePictureClickListener;
                // setValue returns the listener itself for a non-null activity and null otherwise,
                // so the value handed to the button already reflects whether there is a target.
                activityCloseCameraPreviewActivitySavePictureClickListenerAndroidViewViewOnClickListenerNull=activitySavePictureSavePictureClickListenerAndroidViewViewOnClickListener.setValue(activity);
                // read activity::loadFilterView
                var activityLoadFilterViewFilterClickListenerAndroidViewViewOnClickListener = (activityFilterClickListener == null) ? (activityFilterClickListener = new FilterClickListener()) : activityFilterClickListener;
                activityCloseCameraPreviewActivityFilterClickListenerAndroidViewViewOnClickListenerNull=activityLoadFilterViewFilterClickListenerAndroidViewViewOnClickListener.setValue(activity);
                // read activity::close
                var activityCloseBackClickListenerAndroidViewViewOnClickListener = (activityBackClickListener == null) ? (activityBackClickListener = new BackClickListener()) : activityBackClickListener;
                activityCloseCameraPreviewActivityBackClickListenerAndroidViewViewOnClickListenerNull=activityCloseBackClickListenerAndroidViewViewOnClickListener.setValue(activity);
            }
    }
    // Example: setFlashOn(true) sets 0x4, and 0x4 & 0xc is non-zero, so controls becomes VISIBLE.
    // false makes it GONE, which removes it from layout rather than only hiding it.
    if ((dirtyFlags & 0xcL) != 0) {
        // read flashOn ? View.VISIBLE : View.GONE
        flashOnViewVISIBLEViewGONE = flashOn ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 0xcL) != 0) {
                if(flashOn) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
    }
    if ((dirtyFlags & 0x8L) != 0) {
        // The controls listener never changes, so it is attached only on a full pass rather than
        // on every activity or flash change.
        this.controls.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        this.controls.setVisibility(flashOnViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x9L) != 0) {
        // Each button forwards to a different activity method: the first to close, the second to
        // savePicture, the third to loadFilterView.
        this.buttonOne.setOnClickListener(activityCloseCameraPreviewActivityBackClickListenerAndroidViewViewOnClickListenerNull);
        this.buttonTwo.setOnClickListener(activityCloseCameraPreviewActivitySavePictureClickListenerAndroidViewViewOnClickListenerNull);
        this.buttonThree.setOnClickListener(activityCloseCameraPreviewActivityFilterClickListenerAndroidViewViewOnClickListenerNull);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including one from a setter whose change is not applied yet, means a pass
        // is still owed.
        if (this.dirtyFlags != 0) {
            return true;
        }
        return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the bits rather than ORing them in, because the full-invalidate bit 0x8 alone
        // already matches every mask tested in executeBindings: 0x9, 0xc and 0x8.
        this.dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object boundValue) {
    // Cases are data binding variable ids; an unlisted id returns false so the caller knows this
    // binding lacks that variable. The boolean cases unbox, so a null value for them throws
    // NullPointerException.
    switch(variableId) {
      case 17 :
      setActivity(((CameraPreviewActivity) boundValue));
      return true;
      case 38 :
      setFrontCamera(((boolean) boundValue));
      return true;
      case 40 :
      setFlashOn(((boolean) boundValue));
      return true;
    }
    return false;
  }

  @Override
  public void setActivity(CameraPreviewActivity activity) {
    // The field is written before the lock is taken; only the dirty bit itself is guarded.
    this.activity = activity;
    synchronized(this) {
        this.dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }
  @Override
  public void setFrontCamera(boolean frontCamera) {
    // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings does
    // not read it.
    this.frontCamera = frontCamera;
  }
  @Override
  public void setFlashOn(boolean flashOn) {
    this.flashOn = flashOn;
    synchronized(this) {
        this.dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // The activity is read once into a local, so the null check and the call see the same
    // reference even if setActivity runs in between.
    CameraPreviewActivity activity = this.activity;
    boolean activityJavaLangObjectNull = (activity) != (null);
    if (activityJavaLangObjectNull) {
        activity.onNeedBecomeVip();
    }
  }
  // Listener Stub Implementations
  public static class BackClickListener implements android.view.View.OnClickListener{
    /**
     * The activity to forward to; each setValue call replaces it, so one instance serves every
     * rebind.
     */
    private CameraPreviewActivity value;
    public BackClickListener setValue(CameraPreviewActivity value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        // The binding calls setValue only with a non-null activity, so a listener it has attached
        // always has a target here.
        this.value.close(arg0);
    }
  }
  public static class SavePictureClickListener implements android.view.View.OnClickListener{
    private CameraPreviewActivity value;
    public SavePictureClickListener setValue(CameraPreviewActivity value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.value.savePicture(arg0);
    }
  }
  public static class FilterClickListener implements android.view.View.OnClickListener{
    private CameraPreviewActivity value;
    public FilterClickListener setValue(CameraPreviewActivity value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.value.loadFilterView(arg0);
    }
  }
}
