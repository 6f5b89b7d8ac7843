/*
 * Abstract binding for a password entry layout that keeps the submit button and the password form
 * view in public final fields. It holds an EnterPasswordViewLogic in the @Bindable viewLogic
 * field, which a concrete subclass supplies through setViewLogic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.EnterPasswordViewLogic;

public abstract class EnterPasswordBinding extends ViewDataBinding {
    // Views
    @NonNull
    public final SGPrimaryButtonGo submitButton;
    @NonNull
    public final SGCellForm passwordForm;
    // Properties
    @Bindable
    public nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.EnterPasswordViewLogic viewLogic;

    /** Constructor */
    public EnterPasswordBinding(final Object bindingComponent, @NonNull final View root, final int localFieldCount,
                                   final SGPrimaryButtonGo submitButton, final SGCellForm passwordForm) {
        // localFieldCount sizes the listener slots that a concrete subclass can register; each
        // stored field takes the argument of the same name.
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.passwordForm = passwordForm;
    }

    /**
     * Nullable, so an implementation must handle clearing the logic as well as setting it.
     */
    public abstract void setViewLogic(@Nullable EnterPasswordViewLogic ViewLogic);
}
