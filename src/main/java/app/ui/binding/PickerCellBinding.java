/*
 * Declares the binding type for a picker made of an SGRecyclerView and an SGCellSearch bar, plus
 * the bindable SGCellPickerViewLogic that feeds both. Subclasses implement setPickerLogic, which
 * assigns the logic field and requests a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PickerCellBinding extends ViewDataBinding {

    public static final int NONE;

    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView recyclerView;
    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearch searchBar;

    /**
     * Read by the implementation each time bindings execute; it may be null.
     */
    @Bindable
    public nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerViewLogic logic;

    static {
        NONE = 0;
    }

    public PickerCellBinding(Object bindingComponent, View root, int localFieldCount
        , nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView recyclerView
        , nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearch searchBar) {
            super(bindingComponent, root, localFieldCount);
            this.recyclerView = recyclerView;
            this.searchBar = searchBar;
    }

    public abstract void setPickerLogic(@Nullable nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerViewLogic logic);

}
