/*
 * Holds ten views of a list screen: a card, the root constraint layout, a rounded avatar, a
 * recycler, a shape-changing image, a linear container, two relative layouts, a toolbar and a
 * title text. It has no bindable variables of its own. A subclass maps the layout and passes the
 * views to the constructor, which stores each in a final public field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.app.widgets.ShapeChangeImageView;
import com.nordavik.app.widgets.drawable.RoundedImageView;

public abstract class ListScreenBinding extends ViewDataBinding {
  public final CardView cardView;

  public final ConstraintLayout rootLayout;

  public final RoundedImageView avatar;

  public final RecyclerView recycler;

  public final ShapeChangeImageView shapeImage;

  public final LinearLayout container;

  public final RelativeLayout topBar;

  public final RelativeLayout imageContainer;

  public final Toolbar toolbar;

  public final TextView titleText;

  /**
   * Argument order must match the subclass's casts. The top bar and the image container are both
   * RelativeLayouts, so swapping them still compiles.
   */
  protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ConstraintLayout rootLayout, RoundedImageView avatar,
      RecyclerView recycler, ShapeChangeImageView shapeImage, LinearLayout container,
      RelativeLayout topBar, RelativeLayout imageContainer, Toolbar toolbar, TextView titleText) {
    // Each field is final, so it is set exactly once here and later code can hold the reference
    // without it being swapped.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.recycler = recycler;
    this.shapeImage = shapeImage;
    this.container = container;
    this.topBar = topBar;
    this.imageContainer = imageContainer;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }
}
