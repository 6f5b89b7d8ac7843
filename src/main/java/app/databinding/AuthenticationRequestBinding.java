/*
 * Abstract data-binding holder for a layout with a status panel: its constructor hands the binding
 * component, root view and observable-field count to ViewDataBinding and keeps the panel, while a
 * concrete subclass must supply setViewLogic for the bindable view logic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationRequestViewLogic;

public abstract class AuthenticationRequestBinding extends ViewDataBinding {
    @Bindable
    public AuthenticationRequestViewLogic mViewLogic;
  @NonNull
  public final SGStatusPanel statusPanel;
  public AuthenticationRequestBinding(Object _bindingComponent, View _root, int _localFieldCount
, SGStatusPanel statusPanel
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusPanel = statusPanel;
    }

    public abstract void setViewLogic(@Nullable AuthenticationRequestViewLogic ViewLogic);
}
