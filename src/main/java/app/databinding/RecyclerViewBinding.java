/*
 * Declares a binding that holds one recycler view and a bindable AccountBalancesListPresenter;
 * AccountStatusBinding extends it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.accountbalances.list.AccountBalancesListPresenter;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

/**
 * The binder for a layout holding a recycler view.
 */
public abstract class RecyclerViewBinding extends ViewDataBinding {

    @NonNull
    public final SGRecyclerView recyclerView;
    
    /**
     * Written by the subclass's setModel and read at the start of each executeBindings pass to
     * reach the presenter's observable state.
     */
    @Bindable
    public AccountBalancesListPresenter model;

    public RecyclerViewBinding(Object bindingComponent, View root, int localFieldCount,
                                  SGRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
    
    public abstract void setModel(@Nullable AccountBalancesListPresenter viewModel);
}
