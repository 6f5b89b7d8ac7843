/*
 * Declares the binding for a statement details form: six form cells, an action multi-button, a
 * divider, a nested scroll view and a StatementDetails view, plus a bindable ZalleNixPresenter set
 * through the abstract setViewModel. The constructor only stores the views it receives; binding
 * work is left to the subclass that implements setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.zallenix.taxtype.view.ZalleNixPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;

/**
 * The binder for a form layout with statement details.
 */
public abstract class StatementDetailsBinding extends ViewDataBinding {

    @NonNull
    public final SGCellForm accountNameField;

    @NonNull
    public final SGCellMultiButton actionButtons;

    @NonNull
    public final SGCellForm amountField;

    @NonNull
    public final SGCellForm irdNumberField;

    @NonNull
    public final SGCellForm periodEndField;

    @NonNull
    public final SGCellForm paymentDateField;

    @NonNull
    public final SGCellForm taxTypeField;

    @NonNull
    public final View divider;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final StatementDetails statementDetails;
    
    @Bindable
    public ZalleNixPresenter viewModel;

    /**
     * Arguments follow this parameter order, not the field order: paymentDateField comes before
     * periodEndField, and taxTypeField comes last, after statementDetails. Since the form cells
     * share the type SGCellForm, swapped arguments would still compile and bind the wrong views.
     */
    public StatementDetailsBinding(Object bindingComponent, View root, int localFieldCount,
                                                       SGCellForm accountNameField,
                                                       SGCellMultiButton actionButtons,
                                                       SGCellForm amountField,
                                                       SGCellForm irdNumberField,
                                                       SGCellForm paymentDateField,
                                                       SGCellForm periodEndField,
                                                       View divider,
                                                       NestedScrollView scrollView,
                                                       StatementDetails statementDetails,
                                                       SGCellForm taxTypeField) {
        // localFieldCount goes to ViewDataBinding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.accountNameField = accountNameField;
        this.actionButtons = actionButtons;
        this.amountField = amountField;
        this.irdNumberField = irdNumberField;
        this.paymentDateField = paymentDateField;
        this.periodEndField = periodEndField;
        this.divider = divider;
        this.scrollView = scrollView;
        this.statementDetails = statementDetails;
        this.taxTypeField = taxTypeField;
    }
    
    public abstract void setViewModel(@Nullable ZalleNixPresenter viewModel);
}
