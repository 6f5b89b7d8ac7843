/*
 * Declares the abstract binding for a layout with one recycler view, carrying a documents nav menu
 * presenter as its bindable view model. Only the recycler view is kept; subclasses supply
 * setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.documents.navmenu.DocumentsNavMenuPresenter;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

public abstract class RecyclerViewBinding2 extends ViewDataBinding {

    @Bindable
    public DocumentsNavMenuPresenter mViewModel;
    @NonNull
    public final SGRecyclerView recyclerView;

    public static final int DEFAULT_ID = 0;

    public RecyclerViewBinding2(Object bindingComponent, View root, int version, SGRecyclerView recyclerView) {
        super(bindingComponent, root, version);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable DocumentsNavMenuPresenter ViewModel);

}
