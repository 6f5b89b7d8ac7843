/*
 * Abstract binding base for a bottom sheet that keeps one SGRecyclerView and a bindable
 * BottomSheetViewLogic; BottomSheetBindingImpl implements setViewLogic by storing the logic and
 * scheduling a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.features.accounts.balances.logic.BottomSheetViewLogic;

public abstract class BottomSheetBinding extends ViewDataBinding {

    /**
     * Set to 0 once in the static initializer and, being final, never changed afterwards.
     */
    public static final int recyclerIndex;

    @NonNull
    public final SGRecyclerView recyclerView;
    @Bindable
    public BottomSheetViewLogic viewLogic;

    public BottomSheetBinding(Object bindingComponent, View root, int localFieldCount, SGRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewLogic(@Nullable BottomSheetViewLogic viewLogic);

    static {
        recyclerIndex = 0;
    }
}
