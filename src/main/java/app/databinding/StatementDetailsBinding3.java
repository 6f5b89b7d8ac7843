/*
 * Declares the binding shape for a statement details screen. It holds balance, date and two title
 * form cells, a multi-button cell, a divider, a statement details view and a status panel. A
 * bindable presenter sits alongside them, and a concrete subclass implements its setter.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payees.edit.EditPayeePresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;

public abstract class StatementDetailsBinding3 extends ViewDataBinding {

    @NonNull
    public final SGCellForm balanceForm;
    @NonNull
    public final SGCellMultiButton actionButtons;
    @NonNull
    public final SGCellForm dateForm;
    @NonNull
    public final View divider;
    /**
     * Custom statement details view, held non-null like the other views.
     */
    @NonNull
    public final StatementDetails statementDetails;
    @NonNull
    public final SGStatusPanel statusPanel;
    @NonNull
    public final SGCellForm titleForm;
    @NonNull
    public final SGCellForm titleForm2;

    /**
     * Bindable field holding an EditPayeePresenter; it stays null until something assigns it.
     */
    @Bindable
    public EditPayeePresenter mStatementLogic;

    /**
     * Assigns the eight view fields from the matching arguments, after the superclass takes the
     * observable slot count.
     */
    public StatementDetailsBinding3(Object bindingComponent, View root, int localFieldCount
        , SGCellForm balanceForm
        , SGCellMultiButton actionButtons
        , SGCellForm dateForm
        , View divider
        , ScrollView scrollView
        , StatementDetails statementDetails
        , SGStatusPanel statusPanel
        , SGCellForm titleForm
        , SGCellForm titleForm2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.balanceForm = balanceForm;
        this.actionButtons = actionButtons;
        this.dateForm = dateForm;
        this.divider = divider;
        this.statementDetails = statementDetails;
        this.statusPanel = statusPanel;
        this.titleForm = titleForm;
        this.titleForm2 = titleForm2;
    }

    /**
     * Subclasses assign the presenter here; the annotation allows null.
     */
    public abstract void setStatementLogic(@Nullable EditPayeePresenter viewLogic);

}
