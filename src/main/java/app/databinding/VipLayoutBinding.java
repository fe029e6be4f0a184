package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.R;

/**
 * The VIP screen: the plan rows (what VIP gives), the plans on sale, learn-more and FAQ links. It
 * holds views only and binds no expressions.
 */
public class VipLayoutBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vip_close, 1);
    sViewsWithIds.put(R.id.vip_title, 2);
    sViewsWithIds.put(R.id.vip_plan_list, 3);
    sViewsWithIds.put(R.id.vip_sku_list, 4);
    sViewsWithIds.put(R.id.vip_loading, 5);
    sViewsWithIds.put(R.id.vip_learn_more, 6);
    sViewsWithIds.put(R.id.vip_faq, 7);
  }

  public final ImageView close;
  public final TextView title;
  public final RecyclerView planList;
  public final RecyclerView skuList;
  public final ProgressBar loading;
  public final TextView learnMore;
  public final TextView faq;
  // views
  private final NestedScrollView root;

  public VipLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private VipLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.close = (ImageView) bindings[1];
    this.title = (TextView) bindings[2];
    this.planList = (RecyclerView) bindings[3];
    this.skuList = (RecyclerView) bindings[4];
    this.loading = (ProgressBar) bindings[5];
    this.learnMore = (TextView) bindings[6];
    this.faq = (TextView) bindings[7];
    this.root = (NestedScrollView) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Nothing is bound here; clearing the flags is all a rebind does.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
