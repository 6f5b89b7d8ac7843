/*
 * Declares an abstract binding for the payment_details_ap_instruction layout. It exposes eight
 * form cells and a divider and holds a bindable PaymentDetailsPresenter in mModel. inflate creates
 * the layout through ViewDataBinding.inflateInternal, and setFormCellsModel is left to a concrete
 * subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payment.details.view.PaymentDetailsPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;

public abstract class FormCellsBinding extends ViewDataBinding {

    public FormCellsBinding(Object _bindingComponent, View _root, int _localFieldCount, SGCellForm nameCell, SGCellForm addressCell, SGCellForm phoneCell, SGCellForm emailCell, SGCellForm dobCell, SGCellForm occupationCell, SGCellForm incomeCell, View divider, SGCellForm footerCell) {
        // _localFieldCount sets how many observable slots ViewDataBinding tracks for this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.nameCell = nameCell;
        this.addressCell = addressCell;
        this.phoneCell = phoneCell;
        this.emailCell = emailCell;
        this.dobCell = dobCell;
        this.occupationCell = occupationCell;
        this.incomeCell = incomeCell;
        this.divider = divider;
        this.footerCell = footerCell;
    }

    public static final int NO_ID = 0;
    /**
     * Current presenter for the form, nullable and null until set.
     */
    @Nullable
    @Bindable
    public PaymentDetailsPresenter mModel;


    @NonNull
    public final SGCellForm nameCell;

    @NonNull
    public final SGCellForm addressCell;

    @NonNull
    public final SGCellForm phoneCell;

    @NonNull
    public final SGCellForm emailCell;

    @NonNull
    public final SGCellForm dobCell;

    @NonNull
    public final SGCellForm occupationCell;

    @NonNull
    public final SGCellForm incomeCell;

    @NonNull
    public final View divider;

    @NonNull
    public final SGCellForm footerCell;


    /**
     * Left abstract so a concrete subclass stores the presenter and schedules the binding work.
     */
    public abstract void setFormCellsModel(@Nullable PaymentDetailsPresenter model);

    @NonNull
    public static FormCellsBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; root may be null, and attachToRoot decides
        // whether the inflated view is added to it.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.payment_details_ap_instruction, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
