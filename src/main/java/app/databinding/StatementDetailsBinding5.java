/*
 * Declares the abstract binding for a statement details screen with a payment presenter as its
 * bindable view model. The constructor receives the layout's views and keeps thirteen of them in
 * final fields; the cell form container and the section gap are accepted but not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.makepayment.listeners.MakePaymentPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.sectiongap.SGCellSectionGap;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggle;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;

public abstract class StatementDetailsBinding5 extends ViewDataBinding {

    /**
     * Being a plain field, assigning it directly sets no dirty bit and schedules no rebind.
     */
    @Bindable
    public MakePaymentPresenter mViewModel;
    @NonNull
    public final SGCellForm primaryForm;
    @NonNull
    public final SGCellForm secondaryForm;
    @NonNull
    public final SGCellMultiButton multiButton;
    @NonNull
    public final SGCellForm thirdForm;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final SGCellForm fourthForm;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final SGCellForm fifthForm;
    @NonNull
    public final SGCellForm sixthForm;
    @NonNull
    public final SGCellToggle toggle;
    @NonNull
    public final StatementDetails details;
    @NonNull
    public final SGStatusPanel statusPanel;

    public static final int DEFAULT_ID = 0;

    /**
     * Parameter order differs from field order: fifthForm and sixthForm come last, after
     * statusPanel, and several parameters share the SGCellForm or LinearLayout type, so a swapped
     * argument still compiles and binds the wrong view.
     */
    public StatementDetailsBinding5(Object bindingComponent, View root, int version, SGCellForm primaryForm, SGCellForm secondaryForm, SGCellMultiButton multiButton, SGCellForm thirdForm, LinearLayout cellFormContainer, SGCellForm fourthForm, LinearLayout contentLayout, View divider, SGCellToggle toggle, NestedScrollView scrollView, SGCellSectionGap gap, StatementDetails details, SGStatusPanel statusPanel, SGCellForm fifthForm, SGCellForm sixthForm) {
        super(bindingComponent, root, version);
        this.primaryForm = primaryForm;
        this.secondaryForm = secondaryForm;
        this.multiButton = multiButton;
        this.thirdForm = thirdForm;
        this.fourthForm = fourthForm;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.toggle = toggle;
        this.scrollView = scrollView;
        this.details = details;
        this.statusPanel = statusPanel;
        this.fifthForm = fifthForm;
        this.sixthForm = sixthForm;
    }

    /**
     * Left abstract: this class gives no body for storing the presenter or scheduling a rebind.
     */
    public abstract void setViewModel(@Nullable MakePaymentPresenter Model);

}
