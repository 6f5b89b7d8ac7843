/*
 * Binds a transfer-funds presenter's form state to a fixed set of form, toggle, multi-button,
 * statement-details and status-panel views. The constructor casts the fifteen mapped views into
 * the base class, then calls invalidateAll so the first executeBindings pass reads everything.
 * Setting the presenter, or a change in one of six observables on its formState, sets a bit in
 * mDirtyFlags under a lock and leads to a rebind request. executeBindings takes a snapshot of
 * those bits and clears them. It then reapplies only the views whose mask matches the snapshot,
 * re-registering each observable it reads so later changes reach onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.style.UiUtils;
import app.transfer.form.TransferFundsPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggle;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public class TransferFundsBindingImpl extends StatementDetailsBinding2 {

    /**
     * Maps three view ids to binding slots 12, 13 and 14. These views are found by id rather than
     * by binding tag, and none of them receives data in executeBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.TransferFundsFragment_ScrollView, 12);
        sViewsWithIds.put(R.id.removeScreenFocusView, 13);
        sViewsWithIds.put(R.id.dividerSpace, 14);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;

    /**
     * Collects the layout's views into a 15-slot array (indices 0 to 14), then hands it to the
     * private constructor, which casts each slot to its view type.
     */
    public TransferFundsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private TransferFundsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots this binding can track, matching the
        // registration ids 0 to 5 used in executeBindings and onFieldChange; the view arguments
        // follow in the order the base constructor declares them.
        super(bindingComponent, root, 6,
                (NestedScrollView) bindings[12], (SGCellForm) bindings[2], (SGCellMultiButton) bindings[11],
                (SGCellForm) bindings[7], (View) bindings[14], (SGCellForm) bindings[8], (SGCellForm) bindings[4],
                (SGCellForm) bindings[6], (SGCellToggle) bindings[10], (View) bindings[13],
                (StatementDetails) bindings[9], (SGStatusPanel) bindings[1], (SGCellForm) bindings[5],
                (LinearLayout) bindings[0]);
        // Clears the tags that mapBindings used to locate each bound view, so the wired views
        // carry no binding markers.
        this.firstForm.setTag(null);
        this.multiButton.setTag(null);
        this.secondForm.setTag(null);
        this.thirdForm.setTag(null);
        this.fourthForm.setTag(null);
        this.fifthForm.setTag(null);
        this.toggle.setTag(null);
        // Slot 3 is the only view this class keeps in its own field; it is shown or hidden
        // together with fifthForm from the negated amount flag.
        this.mboundView0 = (RelativeLayout) bindings[3];
        this.mboundView0.setTag(null);
        this.statementDetails.setTag(null);
        this.statusPanel.setTag(null);
        this.lastForm.setTag(null);
        this.rootLayout.setTag(null);
        // Links the root view to this binding; invalidateAll then sets the full-refresh bit so the
        // first pass binds every view.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the dirty bits in one locked step. A change that arrives while the
        // views are being updated sets new bits and is handled by the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        TransferFundsPresenter viewModel = mViewModel;
        // viewModel.formState.statementDetails
        StatementDetailsModel viewModelFormStateStatementDetails = null;
        // viewModel.formState.fromAmount
        SGCellFormModel viewModelFormStateFromAmount = null;
        // viewModel.formState.frequencyDate
        SGCellFormModel viewModelFormStateFrequencyDate = null;
        // viewModel.formState.transferDate
        SGCellFormModel viewModelFormStateTransferDate = null;
        // !viewModel.formState.amountVisible.get()
        boolean viewModelFormStateAmountVisibilityNot = false;
        // viewModel.formState.indicativeRate
        SGCellFormModel viewModelFormStateIndicativeRate = null;
        // viewModel.formState.confirmFrequentTransfer
        SGCellMultiButtonModel viewModelFormStateConfirmFrequentTransfer = null;
        // viewModel.formState.toAmount
        SGCellFormModel viewModelFormStateToAmount = null;
        // viewModel.formState.messageVisibility.get()
        boolean viewModelFormStateMessageVisible = false;
        // viewModel.formState.progress.get()
        boolean viewModelFormStateProgressVisible = false;
        // viewModel.formState
        TransferFundsPresenter.TransferFormState viewModelFormState = null;
        // viewModel.formState.progress
        ObservableBoolean viewModelFormStateProgress = null;
        // viewModel.formState.frequencyVisible.get()
        boolean viewModelFormStateFrequencyVisibility = false;
        // viewModel.formState.progressError
        ObservableField<String> viewModelFormStateProgressError = null;
        // viewModel.formState.amount
        SGCellFormModel viewModelFormStateAmount = null;
        // viewModel.formState.amountVisible.get()
        boolean viewModelFormStateAmountVisibility = false;
        // viewModel.formState.messageVisibility
        ObservableBoolean viewModelFormStateMessageVisibility = null;
        // viewModel.formState.amountVisible
        ObservableBoolean viewModelFormStateAmountVisible = null;
        // viewModel.formState.recurringVisible.get()
        boolean viewModelFormStateRecurringVisibility = false;
        // viewModel.formState.frequencyVisible
        ObservableBoolean viewModelFormStateFrequencyVisible = null;
        // viewModel.formState.recurringVisible
        ObservableBoolean viewModelFormStateRecurringVisible = null;
        // viewModel.formState.recurringDataModel
        SGCellToggleModel viewModelFormStateRecurringDataModel = null;
        // viewModel.formState.progressError.get()
        String viewModelFormStateProgressErrorGet = null;

        // 0xff covers all eight flags, so nothing is read when no bit is set. Each inner mask
        // pairs one observable bit with 0xc0, the viewModel bit plus the full-refresh bit. A new
        // presenter or invalidateAll therefore rereads everything, while one observable change
        // rereads only its own value.
        if ((dirtyFlags & 0xffL) != 0) {


                // With a null presenter formState stays null and every local keeps its default of
                // null or false; those defaults are what the views then receive.
                if (viewModel != null) {
                    // read viewModel.formState
                    viewModelFormState = viewModel.formState;
                }

            // The non-observable models are read only when the presenter itself changed or
            // everything was invalidated; changes inside these models set no bit here.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModelFormState != null) {
                        // read viewModel.formState.statementDetails
                        viewModelFormStateStatementDetails = viewModelFormState.statementDetails;
                        // read viewModel.formState.fromAmount
                        viewModelFormStateFromAmount = viewModelFormState.fromAmountField;
                        // read viewModel.formState.frequencyDate
                        viewModelFormStateFrequencyDate = viewModelFormState.frequencyField;
                        // read viewModel.formState.transferDate
                        viewModelFormStateTransferDate = viewModelFormState.paymentDateField;
                        // read viewModel.formState.indicativeRate
                        viewModelFormStateIndicativeRate = viewModelFormState.indicativeRateField;
                        // read viewModel.formState.confirmFrequentTransfer
                        viewModelFormStateConfirmFrequentTransfer = viewModelFormState.confirmButtons;
                        // read viewModel.formState.toAmount
                        viewModelFormStateToAmount = viewModelFormState.toAmountField;
                        // read viewModel.formState.amount
                        viewModelFormStateAmount = viewModelFormState.amountField;
                        // read viewModel.formState.recurringDataModel
                        viewModelFormStateRecurringDataModel = viewModelFormState.recurringToggle;
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModelFormState != null) {
                        // read viewModel.formState.messageVisibility
                        viewModelFormStateMessageVisibility = viewModelFormState.isMessageVisible;
                    }
                    // Registration runs even when the observable is null, so slot 0 follows
                    // whatever the current formState holds. onFieldChange later maps slot 0 back
                    // to bit 0x1.
                    updateRegistration(0, viewModelFormStateMessageVisibility);


                    if (viewModelFormStateMessageVisibility != null) {
                        // read viewModel.formState.messageVisibility.get()
                        viewModelFormStateMessageVisible = viewModelFormStateMessageVisibility.get();
                    }
            }
            // Example: isAmountEnabled flips, so onFieldChange sets 0x2. The snapshot 0x2 passes
            // 0xff and 0xc2 but misses 0xc0 and the other masks, so only this block and the
            // visibility bindings under the later 0xc2 check run.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModelFormState != null) {
                        // read viewModel.formState.amountVisible
                        viewModelFormStateAmountVisible = viewModelFormState.isAmountEnabled;
                    }
                    updateRegistration(1, viewModelFormStateAmountVisible);


                    // When the observable is null the read is skipped, the value stays false and
                    // its negation below becomes true.
                    if (viewModelFormStateAmountVisible != null) {
                        // read viewModel.formState.amountVisible.get()
                        viewModelFormStateAmountVisibility = viewModelFormStateAmountVisible.get();
                    }


                    // read !viewModel.formState.amountVisible.get()
                    viewModelFormStateAmountVisibilityNot = !viewModelFormStateAmountVisibility;
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModelFormState != null) {
                        // read viewModel.formState.progress
                        viewModelFormStateProgress = viewModelFormState.isProgressVisible;
                    }
                    // Slot 2 drives only the status panel's loading indicator, kept apart from
                    // slot 0, which sets the panel's visibility.
                    updateRegistration(2, viewModelFormStateProgress);


                    if (viewModelFormStateProgress != null) {
                        // read viewModel.formState.progress.get()
                        viewModelFormStateProgressVisible = viewModelFormStateProgress.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModelFormState != null) {
                        // read viewModel.formState.frequencyVisible
                        viewModelFormStateFrequencyVisible = viewModelFormState.isFrequencyVisible;
                    }
                    // Slot 3 feeds only thirdForm's visibility, applied under the 0xc8 check
                    // further down.
                    updateRegistration(3, viewModelFormStateFrequencyVisible);


                    if (viewModelFormStateFrequencyVisible != null) {
                        // read viewModel.formState.frequencyVisible.get()
                        viewModelFormStateFrequencyVisibility = viewModelFormStateFrequencyVisible.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModelFormState != null) {
                        // read viewModel.formState.recurringVisible
                        viewModelFormStateRecurringVisible = viewModelFormState.isRecurringEnabled;
                    }
                    // Slot 4 feeds only the toggle's visibility, applied under the 0xd0 check
                    // further down.
                    updateRegistration(4, viewModelFormStateRecurringVisible);


                    if (viewModelFormStateRecurringVisible != null) {
                        // read viewModel.formState.recurringVisible.get()
                        viewModelFormStateRecurringVisibility = viewModelFormStateRecurringVisible.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModelFormState != null) {
                        // read viewModel.formState.progressError
                        viewModelFormStateProgressError = viewModelFormState.progressMessage;
                    }
                    // When progressMessage is absent, or holds no value, the text stays null and
                    // is passed to setStatusText as null.
                    updateRegistration(5, viewModelFormStateProgressError);


                    if (viewModelFormStateProgressError != null) {
                        // read viewModel.formState.progressError.get()
                        viewModelFormStateProgressErrorGet = viewModelFormStateProgressError.get();
                    }
            }
        }
        // The nine models are pushed together because they were read together under the same 0xc0
        // condition; a null presenter or formState pushes null into each view.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.firstForm.setFormModel(viewModelFormStateAmount);
            this.multiButton.setDataModel(viewModelFormStateConfirmFrequentTransfer);
            this.secondForm.setFormModel(viewModelFormStateTransferDate);
            this.thirdForm.setFormModel(viewModelFormStateFrequencyDate);
            this.fourthForm.setFormModel(viewModelFormStateFromAmount);
            this.fifthForm.setFormModel(viewModelFormStateIndicativeRate);
            this.toggle.setToggleModel(viewModelFormStateRecurringDataModel);
            this.statementDetails.setStatementDetailsModel(viewModelFormStateStatementDetails);
            this.lastForm.setFormModel(viewModelFormStateToAmount);
        }
        // firstForm gets the amount flag while fifthForm and mboundView0 get its negation, so on
        // each pass one side receives true and the other false.
        if ((dirtyFlags & 0xc2L) != 0) {

            UiUtils.bindVisibility(this.firstForm, viewModelFormStateAmountVisibility);
            UiUtils.bindVisibility(this.fifthForm, viewModelFormStateAmountVisibilityNot);
            UiUtils.bindVisibility(this.mboundView0, viewModelFormStateAmountVisibilityNot);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            UiUtils.bindVisibility(this.thirdForm, viewModelFormStateFrequencyVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            UiUtils.bindVisibility(this.toggle, viewModelFormStateRecurringVisibility);
        }
        // The status panel is driven by three separate bits: 0x1 for its visibility, 0x4 for its
        // loading indicator and 0x20 for its text, so each can update without touching the others.
        if ((dirtyFlags & 0xc1L) != 0) {

            UiUtils.bindVisibility(this.statusPanel, viewModelFormStateMessageVisible);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.statusPanel.setLoadingIndicatorVisible(viewModelFormStateProgressVisible);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.statusPanel.setStatusText(viewModelFormStateProgressErrorGet);
        }
    }
    /*
     * Notifies that a value was changed, causing a rebind of the UI.
     *
     * Fields that are changed cause this method to be called.
     * This method should return true if the field change should trigger a rebind
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration, and the cast in each case
        // matches the observable type registered in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFormStateMessageVisibility(((ObservableBoolean) object), fieldId);
            case 1 :
                return onChangeViewModelFormStateAmountVisible(((ObservableBoolean) object), fieldId);
            case 2 :
                return onChangeViewModelFormStateProgress(((ObservableBoolean) object), fieldId);
            case 3 :
                return onChangeViewModelFormStateFrequencyVisible(((ObservableBoolean) object), fieldId);
            case 4 :
                return onChangeViewModelFormStateRecurringVisible(((ObservableBoolean) object), fieldId);
            case 5 :
                return onChangeViewModelFormStateProgressError(((ObservableField<String>) object), fieldId);
        }
        // An unknown slot reports no change, so no rebind follows.
        return false;
    }
    /**
     * Only a notification with field id 0, the id these observables report for a value change,
     * sets bit 0x1. Any other id returns false and leaves the flags untouched.
     */
    private boolean onChangeViewModelFormStateMessageVisibility(ObservableBoolean ViewModelFormStateMessageVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 1: sets bit 0x2, which the amount-visibility read and the three
     * visibility bindings under 0xc2 consume.
     */
    private boolean onChangeViewModelFormStateAmountVisible(ObservableBoolean ViewModelFormStateAmountVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 2: sets bit 0x4, which rereads the progress flag for the loading
     * indicator.
     */
    private boolean onChangeViewModelFormStateProgress(ObservableBoolean ViewModelFormStateProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 3: sets bit 0x8, which rereads the frequency flag for thirdForm.
     */
    private boolean onChangeViewModelFormStateFrequencyVisible(ObservableBoolean ViewModelFormStateFrequencyVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 4: sets bit 0x10, which rereads the recurring flag for the toggle.
     */
    private boolean onChangeViewModelFormStateRecurringVisible(ObservableBoolean ViewModelFormStateRecurringVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 5: sets bit 0x20, which rereads the status text string.
     */
    private boolean onChangeViewModelFormStateProgressError(ObservableField<String> ViewModelFormStateProgressError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setStatementDetailsViewModel(@Nullable TransferFundsPresenter viewModel) {
        // Bit 0x40 matches every inner mask in executeBindings, so the next pass rereads formState
        // and all its values. notifyPropertyChanged(3) tells property listeners of the change, and
        // requestRebind schedules that pass.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted, the same id announced by notifyPropertyChanged. A value
        // of another type fails the cast, and any other id returns false so the caller knows
        // nothing was applied.
        if (3 == variableId) {
            setStatementDetailsViewModel((TransferFundsPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Looks only at this binding's own bits; no child bindings are checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but the full-refresh bit 0x80 is in every mask, so
                // replacing the pending bits loses no work.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.formState.messageVisibility
        flag 1 (0x2L): viewModel.formState.amountVisible
        flag 2 (0x4L): viewModel.formState.progress
        flag 3 (0x8L): viewModel.formState.frequencyVisible
        flag 4 (0x10L): viewModel.formState.recurringVisible
        flag 5 (0x20L): viewModel.formState.progressError
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
