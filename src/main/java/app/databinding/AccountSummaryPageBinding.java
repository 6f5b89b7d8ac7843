/*
 * Abstract data-binding base for a page layout that keeps three views handed in by a concrete
 * subclass: a SwipeRefreshLayout, an SGRecyclerView and an SGTextView for the empty state.
 * Alongside them sits a bindable AccountSummaryViewPageViewLogic field, which the abstract
 * setViewLogic declared here is meant to supply.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryViewPageViewLogic;

public abstract class AccountSummaryPageBinding extends ViewDataBinding {

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final SGRecyclerView recyclerView;
    @NonNull
    public final SGTextView emptyText;

    @Bindable
    public AccountSummaryViewPageViewLogic viewLogic;

    public AccountSummaryPageBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            SwipeRefreshLayout swipeRefresh,
            SGRecyclerView recyclerView,
            SGTextView emptyText) {
        // localFieldCount is passed through unchanged; it sizes how many observable fields the
        // concrete subclass can register.
        super(bindingComponent, root, localFieldCount);
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    public abstract void setViewLogic(@Nullable AccountSummaryViewPageViewLogic viewLogic);

}
