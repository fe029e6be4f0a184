/*
 * Binds the exchange-code dialog layout: three text views act as close, confirm and retry buttons
 * whose clicks go to the dialog set as the view model. Each button gets an ActivityClickHandler
 * that carries a source id and calls back into onClick, where the id picks the dialog method. The
 * listeners are attached only on the full-invalidation pass. setViewModel just marks a dirty bit,
 * but onClick reads the current view model at click time, so a later model is used without any
 * rebinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ActivityClickHandler;
import com.nordavik.app.R;
import app.settings.VipExchangeDialog;

public class ExchangeCodeBinding extends ExchangeCodeBaseBinding implements ActivityClickHandler.ClickCallback {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps layout ids to slots 4 to 13 of the bindings array. Slots 0 to 3 (the root and the three
    * button texts) are not listed.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private final ConstraintLayout rootLayout;
   private final View.OnClickListener firstClickListener;
   private final View.OnClickListener secondClickListener;
   private final View.OnClickListener thirdClickListener;
   private long dirtyFlags;
   private final TextView closeText;
   private final TextView confirmText;
   private final TextView retryText;

   public ExchangeCodeBinding(final DataBindingComponent bindingComponent, final View root) {
      // 14 is the total number of slots mapped from the root.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      // 17 is the id that setViewModel passes to notifyPropertyChanged.
      if (17 == variableId) {
         this.setViewModel((VipExchangeDialog)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   @Override
   public void setViewModel(VipExchangeDialog viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(17);
      super.requestRebind();
   }

   @Override
   public final void onClick(int sourceId, View callbackArg_0) {
      boolean variable = false;
      VipExchangeDialog androidUiMViewModel;
      switch (sourceId) {
         case 1:
            androidUiMViewModel = this.viewModel;
            variable = androidUiMViewModel != null;
            if (variable) {
               androidUiMViewModel.dismiss();
            }
            break;
         case 2:
            androidUiMViewModel = this.viewModel;
            variable = androidUiMViewModel != null;
            if (variable) {
               androidUiMViewModel.submitExchangeCode();
            }
            break;
         case 3:
            androidUiMViewModel = this.viewModel;
            variable = androidUiMViewModel != null;
            if (variable) {
               androidUiMViewModel.closeDialog();
            }
      }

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
         this.closeText.setOnClickListener(this.secondClickListener);
         this.confirmText.setOnClickListener(this.thirdClickListener);
         this.retryText.setOnClickListener(this.firstClickListener);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   private ExchangeCodeBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
      // Slot order passed here: 11 icon, 5 code field, 4 input row, 7 progress, 8 and 9 success
      // panels, 6 tips, 10, 12 and 13 success texts.
      super(bindingComponent, root, 0, (ImageView)bindings[11], (EditText)bindings[5], (LinearLayout)bindings[4], (FrameLayout)bindings[7], (ConstraintLayout)bindings[8], (ConstraintLayout)bindings[9], (TextView)bindings[6], (TextView)bindings[10], (TextView)bindings[12], (TextView)bindings[13]);
      // -1 keeps the binding pending until invalidateAll sets the flags to 2.
      this.dirtyFlags = -1L;
      this.rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout.setTag((Object)null);
      this.closeText = (TextView)bindings[1];
      this.closeText.setTag((Object)null);
      this.confirmText = (TextView)bindings[2];
      this.confirmText.setTag((Object)null);
      this.retryText = (TextView)bindings[3];
      this.retryText.setTag((Object)null);
      this.setRootTag(root);
      // The source ids do not follow the field names: firstClickListener carries 3 (closeDialog,
      // on retryText), secondClickListener carries 1 (dismiss, on closeText), and
      // thirdClickListener carries 2 (submit, on confirmText).
      this.firstClickListener = new ActivityClickHandler(this, 3);
      this.secondClickListener = new ActivityClickHandler(this, 1);
      this.thirdClickListener = new ActivityClickHandler(this, 2);
      this.invalidateAll();
   }

   static {
      // Each layout id is mapped to its slot. For example, R.id.exchange_code goes to slot 5,
      // which the constructor passes as the EditText.
      sViewsWithIds.put(R.id.input_layout, 4);
      sViewsWithIds.put(R.id.exchange_code, 5);
      sViewsWithIds.put(R.id.tips, 6);
      sViewsWithIds.put(R.id.progress_bar_layout, 7);
      sViewsWithIds.put(R.id.success_layout, 8);
      sViewsWithIds.put(R.id.success_layout_top, 9);
      sViewsWithIds.put(R.id.vip_congratulations, 10);
      sViewsWithIds.put(R.id.dialog_vip_success_ic, 11);
      sViewsWithIds.put(R.id.vip_success, 12);
      sViewsWithIds.put(R.id.vip_valid, 13);
   }
}
