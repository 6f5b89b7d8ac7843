/*
 * Declares the view holder for PIN setup: an SGTextError, an SGPinPad and their LinearLayout
 * container supplied by a subclass, plus a bindable PinSetupViewLogic set through setViewLogic.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPad;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.logic.PinSetupViewLogic;

public abstract class PinSetupBinding extends ViewDataBinding {
    /**
     * Read by the concrete binding when it binds.
     */
    @Bindable
    public PinSetupViewLogic mViewLogic;

    @NonNull
    public final SGTextError errorText;

    @NonNull
    public final SGPinPad pinPad;

    @NonNull
    public final LinearLayout container;

    /**
     * Views are stored as passed and are never reassigned; unlike InlinePinSetupBinding, there is
     * no status panel.
     */
    public PinSetupBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final SGTextError errorText, final SGPinPad pinPad, final LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorText = errorText;
        this.pinPad = pinPad;
        this.container = container;
    }

    public abstract void setViewLogic(@Nullable() final PinSetupViewLogic viewLogic);
}
