/*
 * Declares an abstract binding for a set-new-password layout. It exposes a submit button, three
 * password form cells and three toggle cells, and keeps a bindable SetNewPasswordViewLogic in
 * mViewLogic. The constructor hands the root and the observable count to ViewDataBinding and
 * stores each view, and a concrete subclass implements setSetNewPasswordViewLogic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggle;

public abstract class SetNewPasswordBinding extends ViewDataBinding {

    /**
     * _localFieldCount sets how many observable slots ViewDataBinding tracks for this layout.
     */
    public SetNewPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, SGPrimaryButtonGo submitButton, SGCellForm currentPasswordCell, SGCellForm newPasswordCell, SGCellToggle showPasswordToggle, SGCellToggle strengthToggle, SGCellToggle matchToggle, SGCellForm confirmPasswordCell) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.currentPasswordCell = currentPasswordCell;
        this.newPasswordCell = newPasswordCell;
        this.showPasswordToggle = showPasswordToggle;
        this.strengthToggle = strengthToggle;
        this.matchToggle = matchToggle;
        this.confirmPasswordCell = confirmPasswordCell;
    }

    /**
     * Current view logic, nullable and null until set.
     */
    @Nullable
    @Bindable
    public nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic mViewLogic;


    @NonNull
    public final SGPrimaryButtonGo submitButton;

    @NonNull
    public final SGCellForm currentPasswordCell;

    @NonNull
    public final SGCellForm newPasswordCell;

    @NonNull
    public final SGCellToggle showPasswordToggle;

    @NonNull
    public final SGCellToggle strengthToggle;

    @NonNull
    public final SGCellToggle matchToggle;

    @NonNull
    public final SGCellForm confirmPasswordCell;


    /**
     * Left abstract so a concrete subclass stores the view logic and binds its values to the cells
     * above.
     */
    public abstract void setSetNewPasswordViewLogic(@Nullable nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic viewLogic);
}
