/*
 * Finds the countdown layout's masked image, plain image and text views and exposes them as final
 * fields, so other code can drive them directly. The id map puts them in slots 1 to 3 of the array
 * that mapBindings returns, with the root at slot 0, and the private constructor casts each slot
 * to its view type. There are no variables, so nothing is registered or invalidated.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.countdown.SGMaskedImageView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binding of the countdown: the masked image that empties as time passes, the image shown instead
 * or beside it and the remaining-time text. It binds no variables.
 */
public class SgCountdownBinding extends LayoutOnlyBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final SGMaskedImageView maskedImageView;
  public final ImageView imageView;
  public final TextView textView;

  static {
    sViewsWithIds.put(R.id.maskedImageView, 1);
    sViewsWithIds.put(R.id.imageView, 2);
    sViewsWithIds.put(R.id.textView, 3);
  }

  public SgCountdownBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus the three id-mapped views. A different layout shape would need
    // both this count and the map changed.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private SgCountdownBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    this.maskedImageView = (SGMaskedImageView) bindings[1];
    this.imageView = (ImageView) bindings[2];
    this.textView = (TextView) bindings[3];
    ((View) bindings[0]).setTag(null);
    // The root's layout tag is cleared just before this call, and setRootTag then ties the binding
    // to the root view.
    setRootTag(root);
  }

  @NonNull
  public static SgCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates sg_countdown and returns its binding, attached to root only when attachToRoot is
    // true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.sg_countdown, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
