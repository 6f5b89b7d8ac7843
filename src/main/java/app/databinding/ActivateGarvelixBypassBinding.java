/*
 * Abstract base for a data binding whose one bindable variable is the view logic; a subclass
 * supplies setViewLogic to hold it in mViewLogic and refresh the views that depend on it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardbypass.logic.ActivateGarvelixBypassViewLogic;

public abstract class ActivateGarvelixBypassBinding extends ViewDataBinding {

    @Bindable
    public ActivateGarvelixBypassViewLogic mViewLogic;

    public ActivateGarvelixBypassBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public abstract void setViewLogic(@Nullable ActivateGarvelixBypassViewLogic activateGarvelixBypassViewLogic);
}
