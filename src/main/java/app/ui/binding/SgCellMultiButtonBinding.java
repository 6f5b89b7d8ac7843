/*
 * Drives a two-slot button cell by hand, with its own dirty flag in place of a bindViews method.
 * setModel and any change in a registered field set mDirty and request a rebind. executeBindings
 * then clears the flag, takes the model and registers fifteen observable fields again. It then
 * sets each slot's visibility and each button's visibility, text and enabled state. Clicks read
 * mModel when they happen, so they always follow the current model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonStop;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonWarning;
import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonStop;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;

/**
 * Binding of sg_cell_multi_button: two stacked slots (container binding_1, secondaryContainer
 * binding_6), each holding one button per style (binding_2 to binding_5, binding_7 to binding_10).
 * Only the button of the slot's current style shows; all of a slot show its text.
 */
public class SgCellMultiButtonBinding extends MultiButtonBinding {
  /**
   * Reported by hasPendingBindings. It is set by invalidateAll and field changes and cleared at
   * the start of executeBindings, always under this object's lock.
   */
  public boolean mDirty = true;

  public SgCellMultiButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, null));
  }

  private SgCellMultiButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Fifteen local fields: ids 0 to 12 for the booleans, 13 and 14 for the two texts. The views
    // go to the parent in its own argument order, not slot order; bindings[5] comes before
    // bindings[3].
    super(bindingComponent, root, 15, (FrameLayout) bindings[1], (SGPrimaryButtonGo) bindings[2],
        (SGSecondaryButtonGo) bindings[5], (SGPrimaryButtonStop) bindings[3], (SGPrimaryButtonWarning) bindings[4],
        (SGSecondaryButtonGo) bindings[7], (FrameLayout) bindings[6], (SGPrimaryButtonGo) bindings[8],
        (SGSecondaryButtonStop) bindings[9], (SGPrimaryButtonWarning) bindings[10]);
    for (Object view : bindings) {
      ((View) view).setTag(null);
    }
    // the first slot's buttons act through the model's click handler, the second slot's reset it
    View.OnClickListener primary = v -> {
      // A click can come before any model is set, or from a model with no handler; then it does
      // nothing.
      if (mModel != null && mModel.clickHandler != null) mModel.clickHandler.onClick();
    };
    View.OnClickListener secondary = v -> {
      if (mModel != null && mModel.clickHandler != null) mModel.clickHandler.onReset();
    };
    for (View button : new View[]{primaryGoButton, primaryStopButton, primaryWarningButton, secondaryGoButton}) {
      button.setOnClickListener(primary);
    }
    for (View button : new View[]{secondaryGoButtonB, primaryGoButtonB, secondaryStopButton, primaryWarningButtonB}) {
      button.setOnClickListener(secondary);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setModel(@Nullable SGCellMultiButtonModel model) {
    mModel = model;
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // Setting the flag before requestRebind lets hasPendingBindings report true until the
    // scheduled executeBindings runs.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the model variable is accepted; returning false tells the library this binding has no
    // variable with that id.
    if (variableId != ModelBinding.MODEL) {
      return false;
    }
    setModel((SGCellMultiButtonModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirty = true;
    }
    // Any change, whichever field, rebinds every view, so this always asks for the rebind.
    return true;
  }

  @Override
  protected void executeBindings() {
    SGCellMultiButtonModel model;
    // The flag is cleared and the model read under the lock. A setModel or field change after this
    // point sets mDirty again and gets its own rebind.
    synchronized (this) {
      mDirty = false;
      model = mModel;
    }
    if (model == null) {
      // With no model the views keep whatever they last showed.
      return;
    }
    SGCellMultiButtonModel.ButtonState state = model.buttonState;
    ObservableBoolean[] watched = {model.isLoading, model.isPrimaryEnabled, model.isSecondaryEnabled,
        model.isPrimaryVisible, model.isSecondaryVisible, state.isPrimaryGo, state.isPrimaryStop,
        state.isPrimaryWarning, state.isPrimarySecondaryDefault, state.isSecondaryGo, state.isSecondaryStop,
        state.isSecondaryWarning, state.isSecondaryDefault};
    // The array order fixes the ids: isLoading is 0 and state.isSecondaryDefault is 12.
    // Registering on every pass follows a new model or a new buttonState object.
    for (int i = 0; i < watched.length; i++) {
      updateRegistration(i, watched[i]);
    }
    updateRegistration(13, model.primaryText);
    updateRegistration(14, model.secondaryText);
    container.setVisibility(model.isPrimaryVisible.get() ? View.VISIBLE : View.GONE);
    secondaryContainer.setVisibility(model.isSecondaryVisible.get() ? View.VISIBLE : View.GONE);
    // Loading disables both slots whatever their flags: isPrimaryEnabled true with isLoading true
    // gives false.
    boolean primaryEnabled = model.isPrimaryEnabled.get() && !model.isLoading.get();
    boolean secondaryEnabled = model.isSecondaryEnabled.get() && !model.isLoading.get();
    show(primaryGoButton, state.isPrimaryGo, model.primaryText.get(), primaryEnabled);
    show(primaryStopButton, state.isPrimaryStop, model.primaryText.get(), primaryEnabled);
    show(primaryWarningButton, state.isPrimaryWarning, model.primaryText.get(), primaryEnabled);
    show(secondaryGoButton, state.isPrimarySecondaryDefault, model.primaryText.get(), primaryEnabled);
    show(secondaryGoButtonB, state.isSecondaryDefault, model.secondaryText.get(), secondaryEnabled);
    show(primaryGoButtonB, state.isSecondaryGo, model.secondaryText.get(), secondaryEnabled);
    show(secondaryStopButton, state.isSecondaryStop, model.secondaryText.get(), secondaryEnabled);
    show(primaryWarningButtonB, state.isSecondaryWarning, model.secondaryText.get(), secondaryEnabled);
  }

  /**
   * Visibility follows the style flag alone. Text and enabled state are set on hidden buttons too,
   * so they are already right when the flag turns on.
   */
  private static void show(Button button, ObservableBoolean shown, String text, boolean enabled) {
    button.setVisibility(shown.get() ? View.VISIBLE : View.GONE);
    button.setText(text);
    button.setEnabled(enabled);
  }
}
