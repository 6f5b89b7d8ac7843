/*
 * Declares the binding shape for an email verification screen. It keeps one email form cell and a
 * bindable view logic field, whose setter a concrete subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.logic.VerifyEmailViewLogic;

public abstract class VerifyEmailBinding extends ViewDataBinding {

    @NonNull
    public final SGCellForm emailCell;

    @Bindable
    public VerifyEmailViewLogic mViewLogic;

    public VerifyEmailBinding(Object bindingComponent, View root, int localFieldCount
        , SGCellForm emailCell
        , ImageView ivEmailVerification
    ) {
        super(bindingComponent, root, localFieldCount);
        this.emailCell = emailCell;
    }

    /**
     * Subclasses assign the view logic here; the annotation allows null.
     */
    public abstract void setViewLogic(@Nullable VerifyEmailViewLogic viewLogic);

}
