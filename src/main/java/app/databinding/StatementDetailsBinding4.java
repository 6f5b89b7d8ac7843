/*
 * Drives a statement-details screen from a presenter's models object. Four observables (progress
 * title, save-in-progress, progress visible and progress message) are registered in slots 0–3, and
 * each sets its own dirty bit: 0x1, 0x2, 0x4 and 0x8. Replacing the presenter sets 0x10, and
 * invalidateAll sets 0x20. executeBindings takes a snapshot of the bits, reads only the model
 * branches whose masks are hit and registers those observables again. It then pushes the values
 * into the form cells, the multi-button cell, the statement-details view and the status panel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.payees.edit.EditPayeePresenter;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public class StatementDetailsBinding4 extends StatementDetailsBinding3 {

    /**
     * Views found by id rather than by tag: the scroll view goes to slot 8 and the focus view to
     * slot 9. Both are passed to the superclass, but no expression binds them.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.removeScreenFocusView, 9);
    }

    @NonNull
    public final FrameLayout mboundView0;
    /* flag mapping
        flag 0 (0x1L): statementLogic.models.progressTitle
        flag 1 (0x2L): statementLogic.models.saveInProgress
        flag 2 (0x4L): statementLogic.models.progressVisible
        flag 3 (0x8L): statementLogic.models.progressMessage
        flag 4 (0x10L): statementLogic
        flag 5 (0x20L): invalidate all
    flag mapping end*/
    public long mDirtyFlags = -1L;

    public StatementDetailsBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 is the root frame, 1–7 are the bound views and 8–9 are the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    /**
     * Receives the mapped array. The superclass argument order differs from the slot order, so
     * each cast must match the index named in the constructor call.
     */
    private StatementDetailsBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 4 is the number of observable slots, matching registrations 0–3 in executeBindings.
        super(bindingComponent, root, 4
                , (SGCellForm) bindings[2]
                , (SGCellMultiButton) bindings[6]
                , (SGCellForm) bindings[3]
                , (View) bindings[9]
                , (ScrollView) bindings[8]
                , (StatementDetails) bindings[5]
                , (SGStatusPanel) bindings[7]
                , (SGCellForm) bindings[1]
                , (SGCellForm) bindings[4]
        );
        // Tags on each bound view are cleared before the binding is stored on the root.
        this.balanceForm.setTag(null);
        this.actionButtons.setTag(null);
        this.dateForm.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.statementDetails.setTag(null);
        this.statusPanel.setTag(null);
        this.titleForm.setTag(null);
        this.titleForm2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 is routed to setStatementLogic. Other ids return false, and a value of
        // another type fails the cast with ClassCastException.
        if (3 == variableId) {
            setStatementLogic((EditPayeePresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the presenter, then sets bit 0x10. Every read mask in executeBindings includes 0x10,
     * so all branches are re-read from the new presenter.
     */
    @Override
    public void setStatementLogic(@Nullable EditPayeePresenter statementLogic) {
        this.mStatementLogic = statementLogic;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers match the updateRegistration slots: 0 is the title, 1 save-in-progress,
        // 2 progress-visible and 3 the message.
        switch (localFieldId) {
            case 0:
                return onChangeViewLogicModelsProgressTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewLogicModelsSaveInProgress((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewLogicModelsProgressVisible((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewLogicModelsProgressMessage((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLogicModelsProgressTitle(ObservableField<String> ViewLogicModelsProgressTitle, int fieldId) {
        // Each onChange handler reacts only to fieldId 0. It sets its own bit and returns true so
        // a rebind follows; any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicModelsSaveInProgress(ObservableBoolean ViewLogicModelsSaveInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicModelsProgressVisible(ObservableBoolean ViewLogicModelsProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicModelsProgressMessage(ObservableField<String> ViewLogicModelsProgressMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes the snapshot and clears the flags in one locked step, so a change arriving
        // mid-pass sets a bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults of null and false are what the views receive when the presenter or its models
        // object is null.
        ObservableField<String> viewLogicModelsProgressTitle = null;
        boolean viewLogicModelsSaveInProgress = false;
        SGCellMultiButtonModel viewLogicModelsActionButton = null;
        SGCellFormModel viewLogicModelsPayerNameForm = null;
        boolean viewLogicModelsProgressVisible = false;
        ObservableBoolean viewLogicModelsProgressVisible1 = null;
        ObservableField<String> viewLogicModelsProgressMessage = null;
        String viewLogicModelsProgressTitleViewStatusPanelStatusText = null;
        SGCellFormModel viewLogicModelsAccountNumberForm = null;
        String viewLogicModelsProgressMessageViewStatusPanelConfirmationText = null;
        SGCellFormModel viewLogicModelsIdentifierForm = null;
        StatementDetailsModel viewLogicModelsStatementDetails = null;
        SGCellFormModel viewLogicModelsPayeeNameForm = null;
        EditPayeePresenter viewLogic = mStatementLogic;
        EditPayeePresenter.EditPayeeModels viewLogicModels = null;
        ObservableBoolean viewLogicModelsSaveInProgress1 = null;

        // 0x3f is the union of all six bits; with no bit set, nothing is read or applied.
        if ((dirtyFlags & 0x3fL) != 0) {


            // models is read whenever any bit is set, because every branch below depends on it.
            if (viewLogic != null) {
                // read viewLogic.models
                viewLogicModels = viewLogic.models;
            }


            // 0x31 is the title bit 0x1 plus the presenter bit 0x10 plus invalidate-all 0x20. If
            // only saveInProgress changed (0x2), then 0x2 & 0x31 is 0 and the title is not
            // re-read.
            if (((dirtyFlags & 0x31L) != 0)) {

                    if (viewLogicModels != null) {
                        // read viewLogic.models.progressTitle
                        viewLogicModelsProgressTitle = viewLogicModels.progressTitle;
                    }
                    // Registration happens even when the field is null, so a missing title
                    // detaches the slot-0 listener from any earlier field.
                    updateRegistration(0, viewLogicModelsProgressTitle);


                if (viewLogicModelsProgressTitle != null) {
                    // read viewLogic.models.progressTitle.get()
                    viewLogicModelsProgressTitleViewStatusPanelStatusText = viewLogicModelsProgressTitle.get();
                }
            }
            // These six model references are not observables. They are re-read only when the
            // presenter is replaced or everything is invalidated (0x30).
            if (((dirtyFlags & 0x30L) != 0)) {


                if (viewLogicModels != null) {
                    // read viewLogic.models.actionButton
                    viewLogicModelsActionButton = viewLogicModels.actionButton;
                    // read viewLogic.models.payerNameForm
                    viewLogicModelsPayerNameForm = viewLogicModels.payerNameForm;
                    // read viewLogic.models.accountNumberForm
                    viewLogicModelsAccountNumberForm = viewLogicModels.accountNumberForm;
                    // read viewLogic.models.identifierForm
                    viewLogicModelsIdentifierForm = viewLogicModels.identifierForm;
                    // read viewLogic.models.statementDetails
                    viewLogicModelsStatementDetails = viewLogicModels.statementDetails;
                    // read viewLogic.models.payeeNameForm
                    viewLogicModelsPayeeNameForm = viewLogicModels.payeeNameForm;
                }
            }
            // 0x32: re-read when saveInProgress fires, the presenter changes, or all is
            // invalidated. The boolean stays false when the field is missing.
            if (((dirtyFlags & 0x32L) != 0)) {

                    if (viewLogicModels != null) {
                        // read viewLogic.models.saveInProgress
                        viewLogicModelsSaveInProgress1 = viewLogicModels.saveInProgress;
                    }
                    updateRegistration(1, viewLogicModelsSaveInProgress1);


                if (viewLogicModelsSaveInProgress1 != null) {
                    // read viewLogic.models.saveInProgress.get()
                    viewLogicModelsSaveInProgress = viewLogicModelsSaveInProgress1.get();
                }
            }
            // 0x34: progress-visible branch, registered in slot 1 slot 2 with the same null
            // fallback to false.
            if (((dirtyFlags & 0x34L) != 0)) {

                    if (viewLogicModels != null) {
                        // read viewLogic.models.progressVisible
                        viewLogicModelsProgressVisible1 = viewLogicModels.progressVisible;
                    }
                    updateRegistration(2, viewLogicModelsProgressVisible1);


                if (viewLogicModelsProgressVisible1 != null) {
                    // read viewLogic.models.progressVisible.get()
                    viewLogicModelsProgressVisible = viewLogicModelsProgressVisible1.get();
                }
            }
            // 0x38: progress-message branch in slot 3. The confirmation text stays null when the
            // field is missing.
            if (((dirtyFlags & 0x38L) != 0)) {

                    if (viewLogicModels != null) {
                        // read viewLogic.models.progressMessage
                        viewLogicModelsProgressMessage = viewLogicModels.progressMessage;
                    }
                    updateRegistration(3, viewLogicModelsProgressMessage);


                if (viewLogicModelsProgressMessage != null) {
                    // read viewLogic.models.progressMessage.get()
                    viewLogicModelsProgressMessageViewStatusPanelConfirmationText = viewLogicModelsProgressMessage.get();
                }
            }
        }
        // The apply step reuses the read masks, so a view is set only when its value was read in
        // this pass. If the presenter is null, every form receives null.
        if ((dirtyFlags & 0x30L) != 0) {

            this.balanceForm.setFormModel(viewLogicModelsAccountNumberForm);
            this.actionButtons.setDataModel(viewLogicModelsActionButton);
            this.dateForm.setFormModel(viewLogicModelsIdentifierForm);
            this.statementDetails.setStatementDetailsModel(viewLogicModelsStatementDetails);
            this.titleForm.setFormModel(viewLogicModelsPayeeNameForm);
            this.titleForm2.setFormModel(viewLogicModelsPayerNameForm);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The status panel's visibility follows progressVisible and falls back to false when
            // the chain breaks.
            UiUtils.bindVisibility(this.statusPanel, viewLogicModelsProgressVisible);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Runs when the message changes or the presenter is replaced.
            this.statusPanel.setConfirmationText(viewLogicModelsProgressMessageViewStatusPanelConfirmationText);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The loading indicator follows saveInProgress, not progressVisible.
            this.statusPanel.setLoadingIndicatorVisible(viewLogicModelsSaveInProgress);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The status text comes from progressTitle, updated under mask 0x31.
            this.statusPanel.setStatusText(viewLogicModelsProgressTitleViewStatusPanelStatusText);
        }
    }
}
