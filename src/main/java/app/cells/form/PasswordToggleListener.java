/*
 * Listens for taps on a form cell's show-password toggle and carries the new checked state into
 * the model. It updates the toggle's content description, writes the state into the model's
 * required flag, switches password visibility and then tells the model's optional change listener.
 * PasswordVisibilityCallback pushes the flag back the other way.
 */
package app.cells.form;

import android.widget.ImageView;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.image.SGCheckableImageView;
import nz.co.belretro.droidbusinessbanking.R;

public final class PasswordToggleListener implements SGCheckableImageView.OnCheckedChangeListener {

    public final SGCellForm cellForm;

    public final SGCellFormModel model;

    public PasswordToggleListener(SGCellForm cellForm, SGCellFormModel model) {
        this.cellForm = cellForm;
        this.model = model;
    }

    @Override
    public void onCheckedChanged(SGCheckableImageView checkableImageView, boolean isChecked) {
        // When enabledOverride is false, the toggle change is ignored entirely and the model is
        // left as it was.
        if (!model.enabledOverride.get()) {
            return;
        }

        ImageView showPasswordToggle = SGCellForm.viewBindingOf(cellForm).ShowPasswordToggle;
        // A checked toggle gets the password_toggle_off_description string and an unchecked one
        // gets the on description.
        showPasswordToggle.setContentDescription(
                cellForm.getContext().getString(
                        isChecked ? R.string.password_toggle_off_description :
                                R.string.password_toggle_on_description));

        // The flag is written only when it differs, which keeps this listener and
        // PasswordVisibilityCallback from rewriting an equal value to each other.
        if (isChecked != model.required.get()) {
            model.required.set(isChecked);
        }

        // This runs after required is updated, so togglePasswordVisibility sees the new state.
        cellForm.togglePasswordVisibility(model);

        SGCellFormModel.StateListener changeListener = model.changeListener;
        if (changeListener != null) {
            changeListener.onChanged(isChecked);
        }
    }

}
