/*
 * Binds a screen's views to a CreatePayeeViewModel's models object. Ten observable values there
 * are watched, and each change sets one bit in dirtyFlags. executeBindings rereads only the dirty
 * values and pushes them into the form cells, a multi-button cell, a statement-details view, a
 * recycler view, a content layout and two status panels. Setting the view model or calling
 * invalidateAll sets bits that every check includes, so all values are reread. A single
 * ClickForwarder on the bottom form cell sends clicks to onItemClick, which changes two visibility
 * observables and so triggers a further rebind through the same dirty-flag path.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import app.payee.create.ui.CreatePayeeViewModel;
import app.style.UiUtils;
import ui.click.ClickForwarder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public class StatementDetailsBinding8 extends StatementDetailsBinding7 implements ClickForwarder.ClickCallback {

    /**
     * Maps ids of views that have no binding expression to slots 11 to 14 of the bindings array.
     * The ids come from two different R classes.
     */
    @Nullable
    public static final SparseIntArray viewIndexMap;
    /**
     * Bits 0x1 to 0x200 stand for the ten watched observables in registration order: isEnabled,
     * clearButtonVisibility, helperText, searchResultsVisibility, showError, cells,
     * isSaveInProgress, payeesVisibility, isLoading and errorText. Bit 0x400 marks a new view
     * model and bit 0x800 a full invalidation. The start value of -1 is replaced by 0x800 in the
     * constructor.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final FrameLayout rootLayout;
    /**
     * Separate from the inherited statusPanel, this panel sits in slot 2 and shows
     * payeesVisibility and isEnabled.
     */
    @NonNull
    public final SGStatusPanel statusPanel3;
    /**
     * The only forwarder, with id 1; it is attached to bottomCellForm.
     */
    @Nullable
    public final View.OnClickListener clickListener;

    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.scrollView, 11);
        viewIndexMap.put(nz.co.belretro.droidbusinessbanking.R.id.removeScreenFocusView, 12);
        viewIndexMap.put(nz.co.belretro.droidbusinessbanking.R.id.verifiedPayeeView, 13);
        viewIndexMap.put(nz.co.belretro.droidbusinessbanking.R.id.identifier_subtext, 14);
    }

    public StatementDetailsBinding8(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array: slots 0 to 10 come from tagged views and slots 11
        // to 14 come from viewIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, viewIndexMap));
    }

    private StatementDetailsBinding8(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of local observable slots, matching registration ids 0 to 9.
        super(bindingComponent, root, 10
                , (SGCellForm) bindings[5]
                , (SGCellMultiButton) bindings[9]
                , (LinearLayout) bindings[4]
                , (SGCellForm) bindings[6]
                , (SGTextView) bindings[14]
                , (SGRecyclerView) bindings[3]
                , (View) bindings[12]
                , (ScrollView) bindings[11]
                , (StatementDetails) bindings[8]
                , (SGStatusPanel) bindings[10]
                , (SGCellForm) bindings[1]
                , (LinearLayout) bindings[13]
                , (SGCellForm) bindings[7]
        );
        // Each setTag(null) clears the lookup tag that mapBindings used to locate the view.
        this.topCellForm.setTag(null);
        this.buttonCell.setTag(null);
        this.contentLayout.setTag(null);
        this.middleCellForm.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusPanel3 = (SGStatusPanel) bindings[2];
        this.statusPanel3.setTag(null);
        this.recyclerView.setTag(null);
        this.statementDetails.setTag(null);
        this.statusPanel.setTag(null);
        this.bottomCellForm.setTag(null);
        this.footerCellForm.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickForwarder(this, 1);
        // Runs after clickListener is assigned, so the first pass attaches a non-null listener.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelModelsIsEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelModelsClearButtonVisibility((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelModelsHelperText((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelModelsSearchResultsVisibility((ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelModelsShowError((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelModelsCells((ObservableList<SGCellModel>) object, fieldId);
            case 6 :
                return onChangeViewModelModelsIsSaveInProgress((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelModelsPayeesVisibility((ObservableInt) object, fieldId);
            case 8 :
                return onChangeViewModelModelsIsLoading((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelModelsErrorText((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelModelsIsEnabled(ObservableBoolean ViewModelModelsIsEnabled, int fieldId) {
        // Only fieldId 0, a whole-object change, sets the bit; other property ids return false.
        // The nine handlers below follow the same pattern with their own bits.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModelsClearButtonVisibility(ObservableInt ViewModelModelsClearButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModelsHelperText(ObservableField<java.lang.String> ViewModelModelsHelperText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModelsSearchResultsVisibility(ObservableInt ViewModelModelsSearchResultsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModelsShowError(ObservableBoolean ViewModelModelsShowError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModelsCells(ObservableList<SGCellModel> ViewModelModelsCells, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModelsIsSaveInProgress(ObservableBoolean ViewModelModelsIsSaveInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModelsPayeesVisibility(ObservableInt ViewModelModelsPayeesVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModelsIsLoading(ObservableBoolean ViewModelModelsIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModelsErrorText(ObservableField<java.lang.String> ViewModelModelsErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags under the lock, so changes arriving mid-pass set new bits
        // for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults (false, 0, null) remain when viewModel or models is null, and are then
        // bound as they are, including a visibility of 0.
        boolean modelsIsEnabled = false;
        boolean modelsIsSaveInProgress = false;
        java.lang.String modelsErrorText = null;
        SGCellMultiButtonModel modelsActionButtons = null;
        StatementDetailsModel modelsStatementDetails = null;
        CreatePayeeViewModel.FormModels modelsModels = null;
        ObservableList<SGCellModel> modelsCells = null;
        boolean modelsIsLoading = false;
        SGCellFormModel modelsAccountNumberCell = null;
        int modelsPayeesVisibility = 0;
        SGCellFormModel modelsNameCell = null;
        int modelsClearButtonVisibility = 0;
        SGCellFormModel modelsBankCell = null;
        int modelsSearchResultsVisibility = 0;
        java.lang.String modelsHelperText = null;
        boolean modelsShowError = false;
        SGCellFormModel modelsReferenceCell = null;
        CreatePayeeViewModel viewModel = mViewModel;

        // 0xfff covers all twelve bits. Each inner mask is 0xc00 plus one observable's bit, so a
        // new view model or a full invalidation rereads every value. Example: a change to
        // isLoading alone gives flags 0x100; only mask 0xd00 matches, so only the statusPanel
        // visibility is rebound.
        if ((dirtyFlags & 0xfff) != 0) {


                // models is read whenever any bit is set, because every later block starts from
                // it.
                if (viewModel != null) {
                    // read viewModel.models
                    modelsModels = viewModel.models;
                }


                // Each updateRegistration moves that slot's listener to the observable now in
                // models, or removes it when null, so observables on a replaced models object stop
                // triggering rebinds.
                if ((dirtyFlags & 0xc01) != 0) {
                        // read viewModel.models.isEnabled
                        ObservableBoolean isEnabledObservable = modelsModels != null ? modelsModels.isEnabled : null;
                        updateRegistration(0, isEnabledObservable);
                        if (isEnabledObservable != null) {
                            modelsIsEnabled = isEnabledObservable.get();
                        }
                }
                if ((dirtyFlags & 0xc02) != 0) {
                        // read viewModel.models.clearButtonVisibility
                        ObservableInt clearButtonVisibilityObservable = modelsModels != null ? modelsModels.clearButtonVisibility : null;
                        updateRegistration(1, clearButtonVisibilityObservable);
                        if (clearButtonVisibilityObservable != null) {
                            modelsClearButtonVisibility = clearButtonVisibilityObservable.get();
                        }
                }
                if ((dirtyFlags & 0xc04) != 0) {
                        // read viewModel.models.helperText
                        ObservableField<java.lang.String> helperTextObservable = modelsModels != null ? modelsModels.helperText : null;
                        updateRegistration(2, helperTextObservable);
                        if (helperTextObservable != null) {
                            modelsHelperText = helperTextObservable.get();
                        }
                }
                if ((dirtyFlags & 0xc08) != 0) {
                        // read viewModel.models.searchResultsVisibility
                        ObservableInt searchResultsVisibilityObservable = modelsModels != null ? modelsModels.searchResultsVisibility : null;
                        updateRegistration(3, searchResultsVisibilityObservable);
                        if (searchResultsVisibilityObservable != null) {
                            modelsSearchResultsVisibility = searchResultsVisibilityObservable.get();
                        }
                }


                // These six models are plain fields, not observables, so they are reread only
                // under the 0xc00 bits.
                if ((dirtyFlags & 0xc00) != 0) {

                        if (modelsModels != null) {
                            // read viewModel.models.referenceCell
                            modelsReferenceCell = modelsModels.referenceCell;
                            // read viewModel.models.actionButtons
                            modelsActionButtons = modelsModels.actionButtons;
                            // read viewModel.models.bankCell
                            modelsBankCell = modelsModels.bankCell;
                            // read viewModel.models.nameCell
                            modelsNameCell = modelsModels.nameCell;
                            // read viewModel.models.accountNumberCell
                            modelsAccountNumberCell = modelsModels.accountNumberCell;
                            // read viewModel.models.statementDetails
                            modelsStatementDetails = modelsModels.statementDetails;
                        }
                }


                if ((dirtyFlags & 0xc10) != 0) {
                        // read viewModel.models.showError
                        ObservableBoolean showErrorObservable = modelsModels != null ? modelsModels.showError : null;
                        updateRegistration(4, showErrorObservable);
                        if (showErrorObservable != null) {
                            modelsShowError = showErrorObservable.get();
                        }
                }
                // The cells list is registered so that any list change sets bit 0x20, and the list
                // object itself is passed on to the recycler view unread.
                if ((dirtyFlags & 0xc20) != 0) {
                        // read viewModel.models.cells
                        modelsCells = modelsModels != null ? modelsModels.cells : null;
                        updateRegistration(5, modelsCells);
                }
                if ((dirtyFlags & 0xc40) != 0) {
                        // read viewModel.models.isSaveInProgress
                        ObservableBoolean isSaveInProgressObservable = modelsModels != null ? modelsModels.isSaveInProgress : null;
                        updateRegistration(6, isSaveInProgressObservable);
                        if (isSaveInProgressObservable != null) {
                            modelsIsSaveInProgress = isSaveInProgressObservable.get();
                        }
                }
                if ((dirtyFlags & 0xc80) != 0) {
                        // read viewModel.models.payeesVisibility
                        ObservableInt payeesVisibilityObservable = modelsModels != null ? modelsModels.payeesVisibility : null;
                        updateRegistration(7, payeesVisibilityObservable);
                        if (payeesVisibilityObservable != null) {
                            modelsPayeesVisibility = payeesVisibilityObservable.get();
                        }
                }
                if ((dirtyFlags & 0xd00) != 0) {
                        // read viewModel.models.isLoading
                        ObservableBoolean isLoadingObservable = modelsModels != null ? modelsModels.isLoading : null;
                        updateRegistration(8, isLoadingObservable);
                        if (isLoadingObservable != null) {
                            modelsIsLoading = isLoadingObservable.get();
                        }
                }
                if ((dirtyFlags & 0xe00) != 0) {
                        // read viewModel.models.errorText
                        ObservableField<java.lang.String> errorTextObservable = modelsModels != null ? modelsModels.errorText : null;
                        updateRegistration(9, errorTextObservable);
                        if (errorTextObservable != null) {
                            modelsErrorText = errorTextObservable.get();
                        }
                }
        }

        // topCellForm's visibility follows showError, while its form model comes from the account
        // number cell.
        if ((dirtyFlags & 0xc10) != 0) {
            UiUtils.bindVisibility(this.topCellForm, modelsShowError);
        }
        if ((dirtyFlags & 0xc00) != 0) {
            this.topCellForm.setFormModel(modelsAccountNumberCell);
            this.buttonCell.setDataModel(modelsActionButtons);
            this.middleCellForm.setFormModel(modelsReferenceCell);
            this.statementDetails.setStatementDetailsModel(modelsStatementDetails);
            this.bottomCellForm.setFormModel(modelsNameCell);
            this.footerCellForm.setFormModel(modelsBankCell);
        }
        // contentLayout and recyclerView take raw visibility ints from their observables, which
        // are the values onItemClick writes.
        if ((dirtyFlags & 0xc02) != 0) {
            this.contentLayout.setVisibility(modelsClearButtonVisibility);
        }
        if ((dirtyFlags & 0xc80) != 0) {
            // statusPanel3 gets its visibility from payeesVisibility and its loading indicator
            // from isEnabled, each under its own bit.
            this.statusPanel3.setVisibility(modelsPayeesVisibility);
        }
        if ((dirtyFlags & 0xc01) != 0) {
            this.statusPanel3.setLoadingIndicatorVisible(modelsIsEnabled);
        }
        if ((dirtyFlags & 0xc08) != 0) {
            this.recyclerView.setVisibility(modelsSearchResultsVisibility);
        }
        if ((dirtyFlags & 0xc20) != 0) {
            // The null third argument is passed as is to UiUtils.bindFlexiDataSource together with
            // the current cells list.
            UiUtils.bindFlexiDataSource(this.recyclerView, modelsCells, null);
        }
        if ((dirtyFlags & 0xd00) != 0) {
            // The inherited statusPanel takes four values, each with its own bit: visibility from
            // isLoading, confirmation text from errorText, loading indicator from isSaveInProgress
            // and status text from helperText. A change to one does not reset the others.
            UiUtils.bindVisibility(this.statusPanel, modelsIsLoading);
        }
        if ((dirtyFlags & 0xe00) != 0) {
            this.statusPanel.setConfirmationText(modelsErrorText);
        }
        if ((dirtyFlags & 0xc40) != 0) {
            this.statusPanel.setLoadingIndicatorVisible(modelsIsSaveInProgress);
        }
        if ((dirtyFlags & 0xc04) != 0) {
            this.statusPanel.setStatusText(modelsHelperText);
        }
        // The listener is attached only on bit 0x800. Setting a new view model (0x400) leaves it
        // in place, since the listener object never changes.
        if ((dirtyFlags & 0x800) != 0) {
            this.bottomCellForm.setOnClickListener(clickListener);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags instead of OR-ing them. 0x800 lies inside 0xc00 and so
                // inside every mask; for example, 0x800 & 0xc01 is nonzero, so everything is
                // reread and rebound.
                dirtyFlags = 0x800L;
        }
        // Asks the framework to run executeBindings instead of binding at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set, including the 0x800 left by the constructor until the
        // first pass.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the view-model variable id; any other id is refused with false.
        if (3 == variableId) {
            setViewModel((CreatePayeeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CreatePayeeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x400 lies inside 0xc00, so a new view model causes every observable to be
            // reregistered and every view to be rebound.
            dirtyFlags |= 0x400L;
        }
        // Tells listeners on this binding that variable 3 changed, before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        CreatePayeeViewModel viewModel = mViewModel;
        // With no view model set, the click is ignored.
        if (viewModel != null) {
            // Both values are registered observables (slots 1 and 3). Setting them calls
            // onFieldChange, which sets bits 0x2 and 0x8, and the next pass then hides
            // contentLayout and shows the recyclerView.
            viewModel.models.clearButtonVisibility.set(android.view.View.GONE);
            viewModel.models.searchResultsVisibility.set(android.view.View.VISIBLE);
        }
    }
}
