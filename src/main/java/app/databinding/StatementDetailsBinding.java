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
    public final SGCellForm irdNumberForm;

    @NonNull
    public final SGCellMultiButton taxTypeButton;

    @NonNull
    public final SGCellForm paymentDateForm;

    @NonNull
    public final SGCellForm amountForm;

    @NonNull
    public final SGCellForm accountForm;

    @NonNull
    public final SGCellForm referenceForm;

    @NonNull
    public final SGCellForm notesForm;

    @NonNull
    public final View divider;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final StatementDetails statementDetails;
    
    /**
     * Null until setViewModel runs.
     */
    @Bindable
    public ZalleNixPresenter viewModel;

    /**
     * The argument order differs from the field order: reference comes before account, and notes
     * comes last. Most arguments are SGCellForm, so a swapped order compiles and binds the wrong
     * views.
     */
    public StatementDetailsBinding(Object bindingComponent, View root, int localFieldCount,
                                                       SGCellForm irdNumberForm,
                                                       SGCellMultiButton taxTypeButton,
                                                       SGCellForm paymentDateForm,
                                                       SGCellForm amountForm,
                                                       SGCellForm referenceForm,
                                                       SGCellForm accountForm,
                                                       View divider,
                                                       NestedScrollView scrollView,
                                                       StatementDetails statementDetails,
                                                       SGCellForm notesForm) {
        super(bindingComponent, root, localFieldCount);
        this.irdNumberForm = irdNumberForm;
        this.taxTypeButton = taxTypeButton;
        this.paymentDateForm = paymentDateForm;
        this.amountForm = amountForm;
        this.referenceForm = referenceForm;
        this.accountForm = accountForm;
        this.divider = divider;
        this.scrollView = scrollView;
        this.statementDetails = statementDetails;
        this.notesForm = notesForm;
    }
    
    /**
     * Accepts null. Implementations store it and request a rebind.
     */
    public abstract void setViewModel(@Nullable ZalleNixPresenter viewModel);
}
