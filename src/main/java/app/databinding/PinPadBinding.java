/*
 * Declares the abstract binding for a PIN pad layout, holding the pad and its container views plus
 * a presenter model that subclasses receive through setModel. The label view is accepted by the
 * constructor but not kept in a field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.logon.everydaypassword.PinLogonPresenter2;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPad;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class PinPadBinding extends ViewDataBinding {

    /**
     * Being a plain field, assigning it directly sets no dirty bit and schedules no rebind.
     */
    @Bindable
    public PinLogonPresenter2 mModel;
    @NonNull
    public final SGPinPad pinPad;
    @NonNull
    public final FrameLayout pinPadContainer;

    public static final int DEFAULT_ID = 0;

    public PinPadBinding(Object bindingComponent, View root, int version, SGTextView pinLabel, SGPinPad pinPad, FrameLayout pinPadContainer) {
        super(bindingComponent, root, version);
        this.pinPad = pinPad;
        this.pinPadContainer = pinPadContainer;
    }

    public abstract void setModel(@Nullable PinLogonPresenter2 Model);

}
