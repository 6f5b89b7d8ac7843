/*
 * Declares the binding shape for a screen that shows one style-guide recycler view. It keeps that
 * view as a non-null final field and exposes a bindable view logic field, whose setter a concrete
 * subclass must implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.authorisedthissession.logic.AuthorisedThisSessionViewLogic;

public abstract class AuthorisedSessionBinding extends ViewDataBinding {

    @NonNull
    public final SGRecyclerView recyclerView;

    @Bindable
    public AuthorisedThisSessionViewLogic mViewLogic;

    public AuthorisedSessionBinding(Object bindingComponent, View root, int localFieldCount
        , SGRecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Subclasses assign the view logic here; the annotation allows null.
     */
    public abstract void setViewLogic(@Nullable AuthorisedThisSessionViewLogic viewLogic);

}
