/*
 * Abstract binding base for a layout with one primary button. It holds that button view and a
 * bindable view logic field, and leaves the setter for the view logic to a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypassconfirmation.logic.BypassConfirmationViewLogic;

public abstract class BypassConfirmationBinding extends ViewDataBinding {
    @NonNull
    public final SGPrimaryButtonGo primaryButton;

  @Bindable
     public BypassConfirmationViewLogic viewLogic;

    public BypassConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SGPrimaryButtonGo primaryButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The button view is fixed at construction and never reassigned.
        this.primaryButton = primaryButton;
    }
    public abstract void setViewLogic(@Nullable BypassConfirmationViewLogic viewLogic);
}
