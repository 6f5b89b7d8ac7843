/*
 * Declares the abstract data-binding base for an authentication-check layout, which adds only a
 * setter through which a concrete subclass receives its AuthenticationCheckViewLogic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationCheckViewLogic;

public abstract class AuthenticationCheckBinding extends ViewDataBinding {
    public AuthenticationCheckBinding(Object bindingComponent, View root_, int localFieldCount
        ) {
        super(bindingComponent, root_, localFieldCount);
    }
    public abstract void setViewLogic(@Nullable AuthenticationCheckViewLogic viewLogic);

}
