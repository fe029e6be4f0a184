/*
 * Holds references to the views of an exchange-code dialog: an input row with the code field and a
 * tips text, a progress overlay, and a success panel with an icon and three texts. It also holds
 * the dialog object that is set as the view model. Subclasses pass the views in already cast from
 * their mapped array and implement setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.settings.VipExchangeDialog;

public abstract class ExchangeCodeBaseBinding extends ViewDataBinding {
   public final TextView congratulationsText;
   public final EditText exchangeCode;
   public final LinearLayout inputLayout;
   public final FrameLayout progressBarLayout;
   public final ImageView successIcon;
   public final ConstraintLayout successLayout;
   public final ConstraintLayout successLayoutTop;
   public final TextView successText;
   public final TextView tipsText;
   public final TextView validText;
   /**
    * The view model is the dialog itself. ExchangeCodeBinding calls its dismiss,
    * submitExchangeCode and closeDialog methods from click callbacks.
    */
   protected VipExchangeDialog viewModel;

   /**
    * Parameter order differs from field order. The subclass passes array slots in this parameter
    * order, so reordering either side would swap views.
    */
   protected ExchangeCodeBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageView successIcon, final EditText exchangeCode, final LinearLayout inputLayout, final FrameLayout progressBarLayout, final ConstraintLayout successLayout, final ConstraintLayout successLayoutTop, final TextView tipsText, final TextView congratulationsText, final TextView successText, final TextView validText) {
      super(bindingComponent, root, localFieldCount);
      this.successIcon = successIcon;
      this.exchangeCode = exchangeCode;
      this.inputLayout = inputLayout;
      this.progressBarLayout = progressBarLayout;
      this.successLayout = successLayout;
      this.successLayoutTop = successLayoutTop;
      this.tipsText = tipsText;
      this.congratulationsText = congratulationsText;
      this.successText = successText;
      this.validText = validText;
   }

   public abstract void setViewModel(VipExchangeDialog viewModel);
}
