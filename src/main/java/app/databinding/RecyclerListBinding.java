/*
 * Declares an abstract binding for a layout that holds a single recycler view, with a bindable
 * LanguageViewModel slot in mModel. The concrete subclass implements setRecyclerListModel to store
 * the model and bind it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.language.viewmodel.LanguageViewModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {

    public RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount, SGRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public static final int NO_ID = 0;
    /**
     * Current model, nullable and null until set.
     */
    @Nullable
    @Bindable
    public LanguageViewModel mModel;


    @NonNull
    public final SGRecyclerView recyclerView;


    /**
     * Left abstract so a concrete subclass decides how the model reaches the recycler view.
     */
    public abstract void setRecyclerListModel(@Nullable LanguageViewModel model);
}
