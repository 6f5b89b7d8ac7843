/*
 * Drives the stepper footer's next and back buttons, step dots row and progress bar by hand.
 * setModel, or a change in any of eight registered fields, marks the binding dirty and requests a
 * rebind. executeBindings clears the flag and registers the fields again. It then copies labels,
 * enabled and visibility flags and the step position onto the views. The buttons call the model's
 * listener when clicked, so they follow the current model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonAction;
import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooterModel;

/**
 * Binding of sg_cell_progress_stepper_footer: back (binding_1) and next (binding_2) buttons that
 * move the model's step, the step dots row (binding_3) and the progress bar (binding_4), which show
 * as the model chose.
 */
public class SgCellProgressStepperFooterBinding extends ProgressStepperFooterBinding {
  public boolean mDirty = true;

  public SgCellProgressStepperFooterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
  }

  private SgCellProgressStepperFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Eight local fields, for ids 0 to 7. actionButton, from slot 2, moves forward;
    // secondaryActionButton, from slot 1, moves back.
    super(bindingComponent, root, 8, (SGBorderlessButtonAction) bindings[2], (SGBorderlessButtonAction) bindings[1],
        (ProgressBar) bindings[4], (LinearLayout) bindings[3]);
    actionButton.setOnClickListener(view -> {
      // A click before a model or listener is set does nothing.
      if (mModel != null && mModel.buttonClickListener != null) {
        mModel.buttonClickListener.goForward();
      }
    });
    secondaryActionButton.setOnClickListener(view -> {
      if (mModel != null && mModel.buttonClickListener != null) {
        mModel.buttonClickListener.goBack();
      }
    });
    for (Object view : bindings) {
      ((View) view).setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setModel(@Nullable SGCellProgressStepperFooterModel model) {
    mModel = model;
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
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
    if (variableId != ModelBinding.MODEL) {
      return false;
    }
    setModel((SGCellProgressStepperFooterModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    SGCellProgressStepperFooterModel model;
    synchronized (this) {
      mDirty = false;
      // The flag is cleared and the model read under the lock, so a change arriving afterwards
      // schedules another rebind.
      model = mModel;
    }
    if (model == null) {
      return;
    }
    updateRegistration(0, model.currentLabel);
    updateRegistration(1, model.currentSecondaryLabel);
    updateRegistration(2, model.isNextEnabled);
    updateRegistration(3, model.isBackEnabled);
    updateRegistration(4, model.showDots);
    updateRegistration(5, model.showProgressBar);
    updateRegistration(6, model.currentStep);
    updateRegistration(7, model.labels);
    actionButton.setText(model.currentLabel.get());
    actionButton.setEnabled(model.isNextEnabled.get());
    secondaryActionButton.setText(model.currentSecondaryLabel.get());
    // INVISIBLE rather than GONE keeps the back button's space in the layout while it is hidden.
    secondaryActionButton.setVisibility(model.isBackEnabled.get() ? View.VISIBLE : View.INVISIBLE);
    footerLayout.setVisibility(model.showDots.get() ? View.VISIBLE : View.GONE);
    progressBar.setVisibility(model.showProgressBar.get() ? View.VISIBLE : View.GONE);
    // The bar's maximum is the number of labels: with four labels and currentStep 2 the bar is
    // half full. labels is registered, so adding a step updates the maximum.
    progressBar.setMax(model.labels.size());
    progressBar.setProgress(model.currentStep.get());
  }
}
