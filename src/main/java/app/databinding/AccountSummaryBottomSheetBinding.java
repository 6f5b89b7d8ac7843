/*
 * Declares the view holder for the account summary bottom sheet. It keeps the SGRecyclerView
 * passed in by a subclass and a bindable AccountSummaryBottomSheetViewLogic, which subclasses set
 * through setViewLogic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryBottomSheetViewLogic;

public abstract class AccountSummaryBottomSheetBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;

    @Bindable
    public AccountSummaryBottomSheetViewLogic mViewLogic;

    @NonNull
    public final SGRecyclerView recyclerView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Subclasses pass in the recycler view they looked up, and the final field keeps it fixed
     * after construction.
     */
    public AccountSummaryBottomSheetBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final SGRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewLogic(@Nullable() final AccountSummaryBottomSheetViewLogic viewLogic);
}
