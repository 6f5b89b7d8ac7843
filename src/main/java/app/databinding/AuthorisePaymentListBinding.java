/*
 * Declares an abstract binding for the authorise-payment list layout. It exposes an error panel,
 * an empty panel, a divider, a recycler view and a swipe-refresh layout, and holds a bindable
 * view-logic slot. inflate builds the layout through ViewDataBinding.inflateInternal, and the
 * concrete subclass supplies the setter that fills mAuthorisePaymentListViewLogic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;

public abstract class AuthorisePaymentListBinding extends ViewDataBinding {

    public AuthorisePaymentListBinding(Object _bindingComponent, View _root, int _localFieldCount, SGStatusPanel errorPanel, SGStatusPanel emptyPanel, View divider, SGRecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorPanel = errorPanel;
        this.emptyPanel = emptyPanel;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public static final int NO_ID = 0;
    /**
     * Current view logic, null until set; getAuthorisePaymentListViewLogic returns it directly.
     */
    @Nullable
    @Bindable
    public nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic mAuthorisePaymentListViewLogic;


    @NonNull
    public final SGStatusPanel errorPanel;

    @NonNull
    public final SGStatusPanel emptyPanel;

    @NonNull
    public final View divider;

    @NonNull
    public final SGRecyclerView recyclerView;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;


    /**
     * Left abstract so a concrete subclass stores the view logic and schedules a rebind.
     */
    public abstract void setAuthorisePaymentListViewLogic(@Nullable nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic viewLogic);

    @Nullable
    public nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic getAuthorisePaymentListViewLogic() {
        return mAuthorisePaymentListViewLogic;
    }

    @NonNull
    public static AuthorisePaymentListBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates authorise_payment_list_fragment with the default DataBindingComponent; root may
        // be null, and attachToRoot decides whether the new view is added to it.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.authorise_payment_list_fragment, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
