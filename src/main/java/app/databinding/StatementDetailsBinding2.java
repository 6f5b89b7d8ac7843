/*
 * Declares an abstract binding for a scrolling transfer form built from several form cells, a
 * multi-button cell, a toggle, a statement-details view and a status panel. It keeps a bindable
 * TransferFundsPresenter in mViewModel. The constructor passes the root and the observable count
 * to ViewDataBinding and stores the views as public final fields, and setStatementDetailsViewModel
 * is left to a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.transfer.form.TransferFundsPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggle;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;

public abstract class StatementDetailsBinding2 extends ViewDataBinding {

    /**
     * Views arrive already found in the inflated layout; not every parameter is kept as a field.
     */
    public StatementDetailsBinding2(Object _bindingComponent, View _root, int _localFieldCount, NestedScrollView scrollView, SGCellForm firstForm, SGCellMultiButton multiButton, SGCellForm secondForm, View divider, SGCellForm thirdForm, SGCellForm fourthForm, SGCellForm fifthForm, SGCellToggle toggle, View includeAdditionalBorder, StatementDetails statementDetails, SGStatusPanel statusPanel, SGCellForm lastForm, LinearLayout rootLayout) {
        // _localFieldCount sets how many observable slots ViewDataBinding tracks for this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.firstForm = firstForm;
        this.multiButton = multiButton;
        this.secondForm = secondForm;
        this.thirdForm = thirdForm;
        this.fourthForm = fourthForm;
        this.fifthForm = fifthForm;
        this.toggle = toggle;
        this.divider = includeAdditionalBorder;
        this.statementDetails = statementDetails;
        this.statusPanel = statusPanel;
        this.lastForm = lastForm;
        this.rootLayout = rootLayout;
    }

    public static final int NO_ID = 0;
    /**
     * Current presenter, nullable and null until setStatementDetailsViewModel assigns it.
     */
    @Nullable
    @Bindable
    public TransferFundsPresenter mViewModel;


    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final SGCellForm firstForm;

    @NonNull
    public final SGCellMultiButton multiButton;

    @NonNull
    public final SGCellForm secondForm;

    @NonNull
    public final SGCellForm thirdForm;

    @NonNull
    public final SGCellForm fourthForm;

    @NonNull
    public final SGCellForm fifthForm;

    @NonNull
    public final SGCellToggle toggle;

    @NonNull
    public final View divider;

    /**
     * Statement-details view held by its own type, so callers can use its methods without a cast.
     */
    @NonNull
    public final StatementDetails statementDetails;

    @NonNull
    public final SGStatusPanel statusPanel;

    @NonNull
    public final SGCellForm lastForm;

    @NonNull
    public final LinearLayout rootLayout;


    /**
     * Left abstract so a concrete subclass stores the presenter and pushes its values into the
     * views above.
     */
    public abstract void setStatementDetailsViewModel(@Nullable app.transfer.form.TransferFundsPresenter viewModel);
}
