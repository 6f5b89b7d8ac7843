/*
 * Binds a nickname edit view model to a scroll view that holds a status panel, a form cell and a
 * submit button, and turns a tap on the button into a save request. Setting the model, or a change
 * in one of four observables on its formState, sets a bit in dirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits and refreshes only the views that depend on
 * them. The submit tap writes to the same observables, so the panel's loading state reaches the
 * screen through that dirty-flag path rather than through direct view calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.account.nickname.NicknameEditViewModel;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonAction;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import ui.click.ClickForwarder;

public class AuthoriseFormBinding extends ScrollFormBinding implements ClickForwarder.ClickCallback {

    //region bindings
    @Nullable
    public  static final SparseIntArray                  viewIdMap         = new SparseIntArray();
    static {
        {
            viewIdMap.put(R.id.focusEater, 4);
            viewIdMap.put(R.id.footerCopy, 5);
        }
    }

    /**
     * Bit 0x1 is hint, 0x2 enabled, 0x4 saveEnabled, 0x8 nickname, 0x10 a new model and 0x20 a
     * full invalidate. Starting at -1 marks every bit until the constructor's invalidateAll
     * narrows it to 0x20.
     */
    public long dirtyFlags = -1;
    //endregion

    //region click
    @Nullable public final View.OnClickListener clickListener;
    /**
     * The only forwarder is created with source id 1, so sourceId is not checked. isSaving is set
     * before any other call, so any tap that arrives while it is true is skipped.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        // ignore repeated submits while one is in progress
        if (mModel != null && !mModel.isSaving) {
            mModel.isSaving = true;
            // Through the registrations made in executeBindings, these three writes show the
            // status panel and its text (saveEnabled), turn on its loading indicator (enabled) and
            // put the loading message into its status text (hint).
            mModel.formState.hint.set(mModel.context.getString(R.string.LoadingPleaseWait));
            mModel.formState.saveEnabled.set(true);
            mModel.formState.enabled.set(true);
            mModel.target.onSuccess();
            java.lang.String value = mModel.formState.cellModel.input.get();
            // A null input is sent as an empty string, so updateNickname never receives null from
            // this call.
            mModel.editAccountProvider.updateNickname(mModel.selectedIndex, value == null ? "" : value);
        }
    }
    //endregion

    //region model
    @Override
    public void setScrollFormModel(@Nullable NicknameEditViewModel scrollFormModel) {
        // Bit 0x10 is in every mask in executeBindings, so a new model re-reads all four
        // observables and moves each registration to the new formState.
        this.mModel = scrollFormModel;
        synchronized (this) { dirtyFlags |= 0x10L; }
        // 3 is the same variable id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    //endregion

    public AuthoriseFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIdMap));}
    private AuthoriseFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable registration slots, matching slots 0 to 3 in
        // executeBindings. The array indices follow mapBindings: 0 is the scroll view root, 1 the
        // status panel, 2 the form cell and 3 the submit button.
        super(bindingComponent, root, 4
                , (View)      bindings[4]
                , (SGTextView) bindings[5]
                , (SGCellForm)          bindings[2]
                , (ScrollView)    bindings[0]
                , (SGPrimaryButtonAction) bindings[3]
                , (SGStatusPanel)   bindings[1]
        );
        // Clears the binding tags that mapBindings used to locate these views.
        this.formCell.setTag(null);
        this.scrollView.setTag(null);
        this.submitButton.setTag(null);
        this.statusPanel.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first pass, which sees 0x20, attaches a non-null
        // listener.
        clickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() { synchronized(this) { dirtyFlags = 0x20L; } requestRebind();}


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) { if (dirtyFlags != 0) { return true; } }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 3 is handled. Any other id returns false and changes nothing, and a value of the
        // wrong type for id 3 fails the cast.
        boolean variableSet = false;
        switch(variableId) {
            case 3:
                variableSet = true;
                setScrollFormModel((NicknameEditViewModel) variable);
        }
        return variableSet;
    }

    @Override public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is hint, 1 enabled, 2
        // saveEnabled and 3 nickname.
        switch (localFieldId) {
            case 0 : return onChangeFormModelHint((ObservableField<java.lang.String>) object, fieldId);
            case 1 : return onChangeFormModelEnabled((ObservableBoolean) object, fieldId);
            case 2 : return onChangeFormModelSaveEnabled((ObservableBoolean) object, fieldId);
            case 3 : return onChangeFormModelNickname((ObservableField<java.lang.String>) object, fieldId);
        } return false;
    }
    /**
     * Each of these handlers sets its bit only for fieldId 0. Any other id returns false and marks
     * nothing.
     */
    private boolean onChangeFormModelHint(ObservableField<java.lang.String> formModelHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelEnabled(ObservableBoolean formModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelSaveEnabled(ObservableBoolean formModelSaveEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelNickname(ObservableField<java.lang.String> formModelNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change raised while views are being
        // set records a fresh bit for the next pass instead of being lost.
        synchronized(this) { dirtyFlags = this.dirtyFlags;this.dirtyFlags = 0; }
        java.lang.String formModelHint         = null;
        boolean          formModelEnabledGet   = false;
        boolean          formModelSaveEnabled  = false;
        java.lang.String formModelNickname     = null;
        NicknameEditViewModel.NicknameEditState nicknameEditState         = null;
        SGCellFormModel formModelCellModel       = null;

        // Each sub-mask is one field's bit plus 0x30, so a new model or a full invalidate
        // refreshes every field. For example, a hint change alone sets 0x1: 0x1 & 0x31 is non-zero
        // while 0x32, 0x34, 0x38 and 0x30 give zero, so only the hint is re-read and only
        // setStatusText runs.
        if ((dirtyFlags & 0x3FL) != 0) {
            if (mModel != null) { nicknameEditState = mModel.formState; }

            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<java.lang.String> hint = null;
                if (nicknameEditState != null) { hint = nicknameEditState.hint; }
                // Runs even when hint is null, so a missing model drops the listener on the old
                // observable and the text stays at its default of null.
                updateRegistration(0, hint);
                if (hint != null) { formModelHint = hint.get(); }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableBoolean enabled = null;
                if (nicknameEditState != null) { enabled = nicknameEditState.enabled; }
                updateRegistration(1, enabled);
                if (enabled != null) { formModelEnabledGet = enabled.get(); }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableBoolean saveEnabled = null;
                if (nicknameEditState != null) { saveEnabled = nicknameEditState.saveEnabled; }
                updateRegistration(2, saveEnabled);
                if (saveEnabled != null) { formModelSaveEnabled = saveEnabled.get(); }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableField<java.lang.String> nickname = null;
                if (nicknameEditState != null) { nickname = nicknameEditState.nickname; }
                updateRegistration(3, nickname);
                if (nickname != null) { formModelNickname = nickname.get(); }
            }
            // cellModel has no registration, so it is re-read only for a new model or a full
            // invalidate.
            if ((dirtyFlags & 0x30L) != 0) {
                if (nicknameEditState != null) { formModelCellModel = nicknameEditState.cellModel; }
            }
        }
        if ((dirtyFlags & 0x30L) != 0) { this.formCell.setFormModel(formModelCellModel);}
        // The listener never changes, so it is attached only on a full invalidate.
        if ((dirtyFlags & 0x20L) != 0) { this.submitButton.setOnClickListener(clickListener);}
        if ((dirtyFlags & 0x38L) != 0) { TextViewBindingAdapter.setText(this.submitButton, formModelNickname);}
        // saveEnabled drives both the panel's visibility and its status-text visibility. With no
        // model, both receive false.
        if ((dirtyFlags & 0x34L) != 0) {
            UiUtils.bindVisibility(this.statusPanel, formModelSaveEnabled);
            this.statusPanel.setStatusTextVisible(formModelSaveEnabled);
        }
        if ((dirtyFlags & 0x32L) != 0) { this.statusPanel.setLoadingIndicatorVisible(formModelEnabledGet);}
        if ((dirtyFlags & 0x31L) != 0) { this.statusPanel.setStatusText(formModelHint);}
    }

}
