/*
 * Declares the view holder for the authentication request error screen, exposing a bindable
 * AuthenticationRequestErrorViewLogic that AuthRequestErrorBindingImpl fills in through
 * setViewLogic and reads when binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationRequestErrorViewLogic;

public abstract class AuthRequestErrorBinding extends ViewDataBinding {
    @Bindable
    public AuthenticationRequestErrorViewLogic mViewLogic;

    /**
     * Takes no views itself; the subclass assigns its own view fields.
     */
    public AuthRequestErrorBinding(final Object _bindingComponent, final View _root, final int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewLogic(@Nullable() final AuthenticationRequestErrorViewLogic viewLogic);
}
