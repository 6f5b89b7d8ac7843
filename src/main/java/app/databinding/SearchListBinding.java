/*
 * Declares the view holder for a searchable list. It keeps a root and a content RelativeLayout, a
 * title TextView, an SGRecyclerView, an SGCellSearch and an SGStatusPanel. A static inflate helper
 * builds the binding from a layout resource using the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dalnoto.picker.DalnoToPickerPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearch;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Search list screen bound to a DalnoToPickerPresenter through the bindable viewModel.
 */
public abstract class SearchListBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;

    @Bindable
    public DalnoToPickerPresenter mViewModel;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final SGRecyclerView recyclerView;

    @NonNull
    public final SGCellSearch searchCell;

    @NonNull
    public final SGStatusPanel statusPanel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Stores six views as final fields; the subclass decides which layout views fill each
     * argument.
     */
    public SearchListBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final ProgressBar progressBar, final RelativeLayout rootLayout, final TextView titleText, final RelativeLayout contentLayout, final SGRecyclerView recyclerView, final SGCellSearch searchCell, final SGStatusPanel statusPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.searchCell = searchCell;
        this.statusPanel = statusPanel;
    }

    public abstract void setViewModel(@Nullable() final DalnoToPickerPresenter viewModel);

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.payees_summary_fragment, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
