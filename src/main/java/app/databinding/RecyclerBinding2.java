/*
 * Abstract binding base holding one SGRecyclerView and a bindable FenleToNavMenuViewModel field;
 * the view comes from a concrete subclass's constructor call, and setViewModel is left for that
 * subclass to implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fenleto.navmenu.FenleToNavMenuViewModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

/**
 * Base for a layout with one recycler bound to a FenleToNavMenuViewModel. listViewLogic is
 * assigned by the subclass in setViewModel.
 */
public abstract class RecyclerBinding2 extends ViewDataBinding {

    /**
     * Set to 0 once in the static initializer; nothing in this class reads it.
     */
    public static final int recyclerIndex;

    @Bindable
    public FenleToNavMenuViewModel listViewLogic;

    @NonNull
    public final SGRecyclerView recyclerView;

    public RecyclerBinding2(Object bindingComponent, View root, int localFieldCount, SGRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable FenleToNavMenuViewModel listViewLogic);

    static {
        recyclerIndex = 0;
    }
}
