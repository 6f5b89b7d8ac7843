/*
 * Abstract data-binding holder for a layout of form cells, a multi-button cell, a recycler view,
 * statement details and a status panel, bound to a CreatePayeeViewModel. The constructor forwards
 * the binding component, root and observable-field count to ViewDataBinding and keeps ten of its
 * thirteen views; titleText, scroll and layoutFooter are accepted but not stored. inflate builds
 * the layout through ViewDataBinding.inflateInternal with the default binding component, and a
 * concrete subclass supplies setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payee.create.ui.CreatePayeeViewModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;

public abstract class StatementDetailsBinding7 extends ViewDataBinding {
        public static final int defaultId = 0;
    @Bindable
    public CreatePayeeViewModel mViewModel;
  @NonNull
  public final SGCellForm topCellForm;
  @NonNull
  public final SGCellMultiButton buttonCell;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final SGCellForm middleCellForm;
  @NonNull
  public final SGRecyclerView recyclerView;
  @NonNull
  public final View divider;
  @NonNull
  public final StatementDetails statementDetails;
  @NonNull
  public final SGStatusPanel statusPanel;
  @NonNull
  public final SGCellForm bottomCellForm;
  @NonNull
  public final SGCellForm footerCellForm;
  public StatementDetailsBinding7(Object _bindingComponent, View _root, int _localFieldCount
, SGCellForm topCellForm
, SGCellMultiButton buttonCell
, LinearLayout contentLayout
, SGCellForm middleCellForm
, SGTextView titleText
, SGRecyclerView recyclerView
, View divider
, ScrollView scroll
, StatementDetails statementDetails
, SGStatusPanel statusPanel
, SGCellForm bottomCellForm
, LinearLayout layoutFooter
, SGCellForm footerCellForm
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topCellForm = topCellForm;
        this.buttonCell = buttonCell;
        this.contentLayout = contentLayout;
        this.middleCellForm = middleCellForm;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.statementDetails = statementDetails;
        this.statusPanel = statusPanel;
        this.bottomCellForm = bottomCellForm;
        this.footerCellForm = footerCellForm;
    }

    /**
     * Being abstract, the storing of the model and any rebind happen in the subclass that
     * implements it.
     */
    public abstract void setViewModel(@Nullable CreatePayeeViewModel ViewModel);

    @Nullable
    public CreatePayeeViewModel getViewModel() {
        // Returns whatever is in mViewModel; it is null until something assigns it.
        return mViewModel;
    }

    @NonNull
    public static StatementDetailsBinding7 inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The layout resource is create_payee_fragment, so the binding returned is for that
        // layout; attachToRoot decides whether the inflated root is added to root.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.create_payee_fragment, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
