/*
 * Gives the separated text form cell its two named views: the row that receives the parts' fields
 * and the error text beneath it. Views are found by id through sViewsWithIds. The class has no
 * variables to bind, so only the root's tag is cleared.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binding of sg_cell_form_separated_text: the row its cell fills with one field per part of the
 * value, and the error text under it. It binds no variables.
 */
public class SgCellFormSeparatedTextBinding extends LayoutOnlyBinding {
  /**
   * Maps each view id to its slot in the array mapBindings returns; slot 0 is always the root, so
   * these start at 1.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final LinearLayout editTextContainer;
  public final SGTextError errorText;

  static {
    sViewsWithIds.put(R.id.editTextContainer, 1);
    sViewsWithIds.put(R.id.errorText, 2);
  }

  public SgCellFormSeparatedTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: root, container and error text. A listed id that the layout lacks leaves its
    // slot null, and the casts below then store null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private SgCellFormSeparatedTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    this.editTextContainer = (LinearLayout) bindings[1];
    this.errorText = (SGTextError) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
  }

  @NonNull
  public static SgCellFormSeparatedTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_form_separated_text, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
