/*
 * Binds an expired-membership dialog layout to the dialog object set as its model. Two text views
 * act as buttons: the title calls onUpgradeClicked and the expired text calls onDismissClicked.
 * Each is wrapped in an ActivityClickHandler with source id 1 or 2, which calls onClick; onClick
 * reads the current model and does nothing when it is null. The listeners are attached only on the
 * full-invalidation pass, and setModel marks bit 1, which executeBindings does not test.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ActivityClickHandler;
import com.nordavik.app.R;
import app.settings.VipExchangeExpiredDialog;

public class VipExpiredBinding extends BaseModelBinding implements ActivityClickHandler.ClickCallback {
   private static final ViewDataBinding.IncludedLayouts includes = null;
   /**
    * Slots 3 and 4 are found by id. Slots 0 to 2 (the root, the title and the expired text) are
    * not listed.
    */
   private static final SparseIntArray viewsWithIds = new SparseIntArray();
   private final android.view.View.OnClickListener firstClickListener;
   private final android.view.View.OnClickListener secondClickListener;
   private long dirtyFlags;
   private final TextView expiredText;
   private final ConstraintLayout rootLayout;

   public VipExpiredBinding(final DataBindingComponent bindingComponent, final View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      // 17 is the id that setModel passes to notifyPropertyChanged.
      if (17 == variableId) {
         this.setModel((VipExchangeExpiredDialog)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   @Override
   public void setModel(VipExchangeExpiredDialog model) {
      // model is a field inherited from BaseModelBinding; onClick reads it at click time.
      this.model = model;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(17);
      super.requestRebind();
   }

   @Override
   public final void onClick(int sourceId, View callbackArg_0) {
      boolean variable = false;
      VipExchangeExpiredDialog androidUiMViewModel;
      // Id 1 calls onUpgradeClicked and 2 calls onDismissClicked. Any other id is ignored.
      switch (sourceId) {
         case 1:
            androidUiMViewModel = this.model;
            variable = androidUiMViewModel != null;
            if (variable) {
               androidUiMViewModel.onUpgradeClicked();
            }
            break;
         case 2:
            androidUiMViewModel = this.model;
            variable = androidUiMViewModel != null;
            if (variable) {
               androidUiMViewModel.onDismissClicked();
            }
      }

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

      // click listeners are only bound on a full invalidation
      if ((dirtyFlags & 2L) != 0L) {
         // The title gets source id 1 (upgrade) and the expired text gets source id 2 (dismiss).
         this.titleText.setOnClickListener(this.firstClickListener);
         this.expiredText.setOnClickListener(this.secondClickListener);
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
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   private VipExpiredBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
      // The parent receives the title from slot 1, the layout from slot 3 and the text from slot
      // 4.
      super(bindingComponent, root, 0, (TextView)bindings[1], (ConstraintLayout)bindings[3], (TextView)bindings[4]);
      this.dirtyFlags = -1L;
      this.titleText.setTag((Object)null);
      this.rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout.setTag((Object)null);
      this.expiredText = (TextView)bindings[2];
      this.expiredText.setTag((Object)null);
      this.setRootTag(root);
      // These source ids must match the cases in onClick. Swapping them would swap upgrade and
      // dismiss.
      this.firstClickListener = new ActivityClickHandler(this, 1);
      this.secondClickListener = new ActivityClickHandler(this, 2);
      this.invalidateAll();
   }

   static {
      viewsWithIds.put(R.id.success_layout_top, 3);
      viewsWithIds.put(R.id.vip_expired, 4);
   }
}
