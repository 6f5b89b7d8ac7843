package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccountModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Binding of sg_cell_account: the account's name, number and third line on the left (binding_1 to
 * binding_3), its amount and trailing text on the right (binding_4, binding_5), each in its own
 * colour resource.
 */
public class SgCellAccountBinding extends ModelBinding<SGCellAccountModel> {
  public final SGTextView primaryText;
  public final SGTextView secondaryText;
  public final SGTextView tertiaryText;
  public final SGTextView amountText;
  public final SGTextView trailingText;

  public SgCellAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
  }

  private SgCellAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 12);
    this.primaryText = (SGTextView) bindings[1];
    this.secondaryText = (SGTextView) bindings[2];
    this.tertiaryText = (SGTextView) bindings[3];
    this.amountText = (SGTextView) bindings[4];
    this.trailingText = (SGTextView) bindings[5];
    for (Object view : bindings) {
      ((View) view).setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void bindViews(SGCellAccountModel model) {
    updateRegistration(0, model.primaryText);
    updateRegistration(1, model.secondaryText);
    updateRegistration(2, model.tertiaryText);
    updateRegistration(3, model.amountText);
    updateRegistration(4, model.trailingText);
    updateRegistration(5, model.trailingVisibility);
    updateRegistration(6, model.visibility);
    updateRegistration(7, model.primaryTextColor);
    updateRegistration(8, model.secondaryTextColor);
    updateRegistration(9, model.tertiaryTextColor);
    updateRegistration(10, model.amountTextColor);
    updateRegistration(11, model.trailingTextColor);
    primaryText.setText(model.primaryText.get());
    secondaryText.setText(model.secondaryText.get());
    tertiaryText.setText(model.tertiaryText.get());
    amountText.setText(model.amountText.get());
    trailingText.setText(model.trailingText.get());
    trailingText.setVisibility(model.trailingVisibility.get());
    primaryText.setTextColourResource(model.primaryTextColor.get());
    secondaryText.setTextColourResource(model.secondaryTextColor.get());
    tertiaryText.setTextColourResource(model.tertiaryTextColor.get());
    amountText.setTextColourResource(model.amountTextColor.get());
    trailingText.setTextColourResource(model.trailingTextColor.get());
  }
}
