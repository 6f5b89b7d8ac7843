/*
 * Declares the binding shape for the logon error screen: a bindable view logic field, plus an
 * abstract setter that a concrete subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.logic.LogonErrorViewLogic;

public abstract class LogonErrorBinding extends ViewDataBinding {

    @Bindable
    public LogonErrorViewLogic viewLogic;

    public LogonErrorBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView logo
        , FrameLayout loadingPanel
        , FrameLayout contentPanel
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Subclasses assign the view logic here; the annotation allows null.
     */
    public abstract void setViewLogic(@Nullable LogonErrorViewLogic viewLogic);

}
