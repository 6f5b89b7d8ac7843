/*
 * Shows a centred title, subtitle and body from the model. bindViews registers six observable
 * fields, so a change in any of them asks for a rebind. It then copies the texts, hides the title
 * and body with GONE when their flags are false, and applies the colour resource to the subtitle
 * only. inflate creates the binding from its layout through the library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.centeredcell.SGCellCenteredModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binding of sg_cell_centered: centred title, subtitle (in the model's colour) and body (binding_1
 * to binding_3); the title and body show only while the model has them.
 */
public class SgCellCenteredBinding extends ModelBinding<SGCellCenteredModel> {
  public final SGTextView titleText;
  public final SGTextView subtitleText;
  public final SGTextView bodyText;

  public SgCellCenteredBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
  }

  private SgCellCenteredBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Six local fields, for ids 0 to 5 registered in bindViews.
    super(bindingComponent, root, 6);
    this.titleText = (SGTextView) bindings[1];
    this.subtitleText = (SGTextView) bindings[2];
    this.bodyText = (SGTextView) bindings[3];
    // Slot 0 is the root; all four views lose their layout tags.
    for (Object view : bindings) {
      ((View) view).setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static SgCellCenteredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_centered, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @Override
  protected void bindViews(SGCellCenteredModel model) {
    updateRegistration(0, model.getTitle());
    updateRegistration(1, model.getHasTitle());
    updateRegistration(2, model.getSubtitle());
    updateRegistration(3, model.getBody());
    updateRegistration(4, model.getHasBody());
    updateRegistration(5, model.getColorRes());
    titleText.setText(model.getTitle().get());
    // GONE rather than INVISIBLE, so a hidden title takes no space in the layout.
    titleText.setVisibility(model.getHasTitle().get() ? View.VISIBLE : View.GONE);
    // The subtitle has no visibility flag and is always shown, even when its text is empty.
    subtitleText.setText(model.getSubtitle().get());
    subtitleText.setTextColourResource(model.getColorRes().get());
    bodyText.setText(model.getBody().get());
    bodyText.setVisibility(model.getHasBody().get() ? View.VISIBLE : View.GONE);
  }
}
