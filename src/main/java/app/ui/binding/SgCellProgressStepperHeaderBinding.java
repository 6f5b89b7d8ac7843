/*
 * Shows a stepper step's progress text, title and an optional icon. bindViews registers four
 * observable fields, so any change asks for a rebind. It then copies both texts, sets the icon's
 * image from its resource id, and shows or hides the icon with GONE. inflate builds the binding
 * from its layout through the library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperHeaderModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binding of sg_cell_progress_stepper_header: the step's progress text and title (binding_1,
 * binding_2) and the step-complete icon (binding_3).
 */
public class SgCellProgressStepperHeaderBinding extends ModelBinding<SGCellProgressStepperHeaderModel> {
  public final SGTextView progressText;
  public final SGTextView stepTitle;
  public final ImageView icon;

  public SgCellProgressStepperHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
  }

  private SgCellProgressStepperHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four local fields, for ids 0 to 3.
    super(bindingComponent, root, 4);
    this.progressText = (SGTextView) bindings[1];
    this.stepTitle = (SGTextView) bindings[2];
    this.icon = (ImageView) bindings[3];
    // Slot 0 is the root; each of the four views loses its layout tag.
    for (Object view : bindings) {
      ((View) view).setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static SgCellProgressStepperHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_progress_stepper_header, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null until a model has been set.
   */
  @Nullable
  public SGCellProgressStepperHeaderModel getModel() {
    return mModel;
  }

  @Override
  protected void bindViews(SGCellProgressStepperHeaderModel model) {
    updateRegistration(0, model.progressText);
    updateRegistration(1, model.stepTitle);
    updateRegistration(2, model.iconRes);
    updateRegistration(3, model.iconVisible);
    progressText.setText(model.progressText.get());
    stepTitle.setText(model.stepTitle.get());
    // The image is applied whether or not the icon is visible, so turning iconVisible on shows an
    // image that is already in place.
    icon.setImageResource(model.iconRes.get());
    icon.setVisibility(model.iconVisible.get() ? View.VISIBLE : View.GONE);
  }
}
