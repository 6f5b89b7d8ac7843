/*
 * Data-binding callback that mirrors the model's required flag onto the form cell's show-password
 * toggle, the reverse direction of PasswordToggleListener.
 */
package app.cells.form;

import androidx.databinding.Observable;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.image.SGCheckableImageView;

public final class PasswordVisibilityCallback extends Observable.OnPropertyChangedCallback {

    public final SGCellForm cellForm;

    public final SGCellFormModel model;

    public PasswordVisibilityCallback(SGCellForm cellForm, SGCellFormModel model) {
        this.cellForm = cellForm;
        this.model = model;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // Does nothing while enabledOverride is false, matching the guard in
        // PasswordToggleListener.
        if (!model.enabledOverride.get()) {
            return;
        }

        SGCheckableImageView showPasswordToggle = SGCellForm.viewBindingOf(cellForm).ShowPasswordToggle;
        // The toggle's checked state is taken from the current flag value, not from the sender.
        showPasswordToggle.setChecked(model.required.get());
    }

}
