/*
 * Declares the view holder for inline PIN setup. It holds an error text, an SGPinPad, their
 * LinearLayout container and an SGStatusPanel, all supplied by a subclass, plus a bindable
 * InlinePinSetupViewLogic set through setViewLogic.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPad;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.InlinePinSetupViewLogic;

public abstract class InlinePinSetupBinding extends ViewDataBinding {
    @Bindable
    public InlinePinSetupViewLogic mViewLogic;

    @NonNull
    public final SGTextError errorText;

    @NonNull
    public final SGPinPad pinPad;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final SGStatusPanel statusPanel;

    public InlinePinSetupBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final SGTextError errorText, final SGPinPad pinPad, final LinearLayout container, final SGStatusPanel statusPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorText = errorText;
        this.pinPad = pinPad;
        this.container = container;
        this.statusPanel = statusPanel;
    }

    public abstract void setViewLogic(@Nullable() final InlinePinSetupViewLogic viewLogic);
}
