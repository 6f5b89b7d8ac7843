/*
 * Binds the set-new-password view logic to a root frame layout holding a loading panel, title,
 * instruction and error texts, three password form cells, three rule toggles and a submit button.
 * Setting the view logic or calling invalidateAll sets bits in dirtyFlags and requests a rebind;
 * executeBindings snapshots those bits and reads from viewLogic.viewState only what they cover.
 * Observable fields of that state are watched through local slots 0 to 5, each callback setting
 * one bit so only the dependent view is redone. Submit taps return through onItemClick.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggle;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic;
import ui.click.ClickForwarder;

/**
 * Implements ClickCallback so that ClickForwarder can route clicks back to onItemClick.
 */
public class SetNewPasswordBinding2 extends SetNewPasswordBinding implements ClickForwarder.ClickCallback {

    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final SGStatusPanel loadingPanel;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final SGTextView instructionText;
    @NonNull
    public final SGTextError errorText;
    /**
     * Built once in the constructor with source id 1, and attached to the submit button only on a
     * full refresh.
     */
    @Nullable
    public final View.OnClickListener clickListener;

    /**
     * Bits of pending work: 0x1 loading, 0x2 error message, 0x4 loading again through slot 2, 0x8
     * subtitle, 0x10 submit-enabled flag, 0x20 error visibility, 0x40 view logic replaced, 0x80
     * full refresh. The initial -1 is overwritten by invalidateAll in the constructor.
     */
    public long dirtyFlags = -1L;

    public SetNewPasswordBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root's views into a twelve-slot array; no id table is passed, so slots are
        // filled only from the views' tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, null));
    }

    private SetNewPasswordBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Passes 6 as the observable slot count, one for each slot handled in onFieldChange.
        super(bindingComponent, root, 6
                , (SGPrimaryButtonGo) bindings[10]
                , (SGCellForm) bindings[8]
                , (SGCellForm) bindings[9]
                , (SGCellToggle) bindings[5]
                , (SGCellToggle) bindings[6]
                , (SGCellToggle) bindings[7]
                , (SGCellForm) bindings[1]

        );
        // Clears each view's tag once the views have been collected.
        this.submitButton.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingPanel = (SGStatusPanel) bindings[11];
        this.loadingPanel.setTag(null);
        this.titleText = (SGTextView) bindings[2];
        this.titleText.setTag(null);
        this.instructionText = (SGTextView) bindings[3];
        this.instructionText.setTag(null);
        this.errorText = (SGTextError) bindings[4];
        this.errorText.setTag(null);
        this.currentPasswordCell.setTag(null);
        this.newPasswordCell.setTag(null);
        this.showPasswordToggle.setTag(null);
        this.strengthToggle.setTag(null);
        this.matchToggle.setTag(null);
        this.confirmPasswordCell.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickForwarder(this, 1);
        // Schedules the first bind with the full-refresh bit, which is the only path that sets the
        // click listener and the instruction text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x80; every mask in executeBindings includes 0x80, so
            // the next pass rebinds everything.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the view logic; other ids return false to show that they were not
        // applied.
        if (3 == variableId) {
            setSetNewPasswordViewLogic((SetNewPasswordViewLogic) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSetNewPasswordViewLogic(@Nullable SetNewPasswordViewLogic SetNewPasswordViewLogic) {
        this.mViewLogic = SetNewPasswordViewLogic;
        synchronized(this) {
            // Bit 0x40 is in every mask except the 0x80-only one, so new view logic re-reads all
            // state but does not re-attach the click listener or reset the instruction text.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 2 are both registered on viewState.loading, so that one field is read for
        // the panel's visibility and also for its loading indicator.
        switch (localFieldId) {
            case 0 :
                return onChangeFormStateLoadingVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFormStateErrorMessage((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeFormStateLoadingIndicatorVisible((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeFormStateStatusText((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeFormStateTitleVisible((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeFormStateErrorVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFormStateLoadingVisible(ObservableBoolean FormStateLoadingVisible, int fieldId) {
        // Only field id 0 counts as a value change; any other id returns false and leaves
        // dirtyFlags alone.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormStateErrorMessage(ObservableField<String> FormStateErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormStateLoadingIndicatorVisible(ObservableBoolean FormStateLoadingIndicatorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormStateStatusText(ObservableField<String> FormStateStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormStateTitleVisible(ObservableBoolean FormStateTitleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormStateErrorVisible(ObservableBoolean FormStateErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change that lands mid-bind sets a bit for
        // the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean FormStateLoadingVisibleGet = false;
        ObservableBoolean FormStateLoadingVisible = null;
        SetNewPasswordViewLogic viewLogicGet = mViewLogic;
        String FormStateErrorMessageGet = null;
        ObservableBoolean FormStateLoadingIndicatorVisible = null;
        boolean FormStateErrorVisibleGet = false;
        boolean FormStateLoadingIndicatorVisibleGet = false;
        ObservableField<String> FormStateStatusText = null;
        boolean FormStateTitleVisibleGet = false;
        ObservableField<String> FormStateErrorMessage = null;
        String FormStateStatusTextGet = null;
        ObservableBoolean FormStateErrorVisible = null;
        ObservableBoolean FormStateTitleVisible = null;
        SetNewPasswordViewLogic.ViewState FormStateGet = null;
        SGCellFormModel FormStateCurrentPasswordModel = null;
        SGCellFormModel FormStateNewPasswordModel = null;
        SGCellToggleModel FormStateShowPasswordModel = null;
        SGCellToggleModel FormStateStrengthModel = null;
        SGCellToggleModel FormStateMatchModel = null;
        SGCellFormModel FormStateConfirmPasswordModel = null;
        
        if ((dirtyFlags & 0xffL) != 0) {
                
                // With no view logic, FormStateGet stays null, each registration below is cleared,
                // and the views get false, null or null models.
                if (viewLogicGet != null) {
                    // read viewLogic.formState
                    FormStateGet = viewLogicGet.viewState;
                }
                
            // Mask 0xc1 passes on a loading change, new view logic or a full refresh. For example,
            // bits 0x20 alone skip this block and reach only the error visibility step.
            if ((dirtyFlags & 0xc1L) != 0) {
            
                    if (FormStateGet != null) {
                        // read viewLogic.formState.loadingVisible
                        FormStateLoadingVisible = FormStateGet.loading;
                    }
                // Points slot 0 at the current loading field, or clears it when the chain is null,
                // so that its later changes reach onFieldChange.
                updateRegistration(0, FormStateLoadingVisible);
            
                    if (FormStateLoadingVisible != null) {
                        // read viewLogic.formState.loadingVisible.get()
                        FormStateLoadingVisibleGet = FormStateLoadingVisible.get();
                    }
            }
            // The form and toggle models are not observed, so they are re-read only when the view
            // logic changes or on a full refresh (mask 0xc0).
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (FormStateGet != null) {
                        // read the cell and toggle models of viewLogic.formState
                        FormStateMatchModel = FormStateGet.thirdRuleToggle;
                        FormStateStrengthModel = FormStateGet.secondRuleToggle;
                        FormStateShowPasswordModel = FormStateGet.firstRuleToggle;
                        FormStateConfirmPasswordModel = FormStateGet.confirmPasswordCell;
                        FormStateNewPasswordModel = FormStateGet.newPasswordCell;
                        FormStateCurrentPasswordModel = FormStateGet.currentPasswordCell;
                    }
            }
            // Example: a new error message sets 0x2, which passes 0xc2 here but no other field
            // mask, so only the error text's message is rebound.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (FormStateGet != null) {
                        // read viewLogic.formState.errorMessage
                        FormStateErrorMessage = FormStateGet.errorMessage;
                    }
                updateRegistration(1, FormStateErrorMessage);

                    if (FormStateErrorMessage != null) {
                        // read viewLogic.formState.errorMessage.get()
                        FormStateErrorMessageGet = FormStateErrorMessage.get();
                    }
            }
            // Reads the same loading field as slot 0, registering it again under slot 2 for the
            // indicator.
            if ((dirtyFlags & 0xc4L) != 0) {
            
                    if (FormStateGet != null) {
                        // read viewLogic.formState.loadingIndicatorVisible
                        FormStateLoadingIndicatorVisible = FormStateGet.loading;
                    }
                updateRegistration(2, FormStateLoadingIndicatorVisible);
            
                    if (FormStateLoadingIndicatorVisible != null) {
                        // read viewLogic.formState.loadingIndicatorVisible.get()
                        FormStateLoadingIndicatorVisibleGet = FormStateLoadingIndicatorVisible.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (FormStateGet != null) {
                        // read viewLogic.formState.statusText
                        FormStateStatusText = FormStateGet.subtitle;
                    }
                updateRegistration(3, FormStateStatusText);
            
                    if (FormStateStatusText != null) {
                        // read viewLogic.formState.statusText.get()
                        FormStateStatusTextGet = FormStateStatusText.get();
                    }
            }
            // The title's visibility follows viewState.submitEnabled.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (FormStateGet != null) {
                        // read viewLogic.formState.titleVisible
                        FormStateTitleVisible = FormStateGet.submitEnabled;
                    }
                updateRegistration(4, FormStateTitleVisible);
            
                    if (FormStateTitleVisible != null) {
                        // read viewLogic.formState.titleVisible.get()
                        FormStateTitleVisibleGet = FormStateTitleVisible.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (FormStateGet != null) {
                        // read viewLogic.formState.errorVisible
                        FormStateErrorVisible = FormStateGet.errorVisible;
                    }
                updateRegistration(5, FormStateErrorVisible);
            
                    if (FormStateErrorVisible != null) {
                        // read viewLogic.formState.errorVisible.get()
                        FormStateErrorVisibleGet = FormStateErrorVisible.get();
                    }
            }
        }
        // Only a full refresh reaches this block, so the click listener and the fixed instruction
        // string from resources are set once per invalidateAll, not on every state change.
        if ((dirtyFlags & 0x80L) != 0) {
            this.submitButton.setOnClickListener(clickListener);
            TextView instructionText = this.instructionText;
            TextViewBindingAdapter.setText(instructionText,
                    instructionText.getResources()
                    .getString(R.string.Now_choose_a_new_password__Make_sure_you_havent_used_this_password_before_and_doesnt_include_special_characters__It_must_include_));
        }
        // Shows or hides the whole loading panel, while the 0xc4 step below only toggles its
        // indicator.
        if ((dirtyFlags & 0xc1L) != 0) {
            UiUtils.bindVisibility(this.loadingPanel, FormStateLoadingVisibleGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.loadingPanel.setLoadingIndicatorVisible(FormStateLoadingIndicatorVisibleGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.loadingPanel.setStatusText(FormStateStatusTextGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            UiUtils.bindVisibility(this.titleText, FormStateTitleVisibleGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            UiUtils.bindVisibility(this.errorText, FormStateErrorVisibleGet);
        }
        // Hands the observable field itself, not its current string, to bindMessageText.
        if ((dirtyFlags & 0xc2L) != 0) {
            UiUtils.bindMessageText(this.errorText, FormStateErrorMessage);
        }
        // Each cell and toggle takes the model stored under a different name in viewState, for
        // example showPasswordToggle from firstRuleToggle.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.currentPasswordCell.setFormModel(FormStateCurrentPasswordModel);
            this.newPasswordCell.setFormModel(FormStateNewPasswordModel);
            this.showPasswordToggle.setToggleModel(FormStateShowPasswordModel);
            this.strengthToggle.setToggleModel(FormStateStrengthModel);
            this.matchToggle.setToggleModel(FormStateMatchModel);
            this.confirmPasswordCell.setFormModel(FormStateConfirmPasswordModel);
        }
    }

    /**
     * Handles every click routed through clickListener regardless of sourceId; a tap made with no
     * view logic set does nothing.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        // localize variables for thread safety
        SetNewPasswordViewLogic viewLogic = this.mViewLogic;
        // viewLogic != null
        boolean viewLogicJavaLangObjectNull = false;
        
        viewLogicJavaLangObjectNull = (viewLogic) != (null);
        if (viewLogicJavaLangObjectNull) {
            viewLogic.submitPassword();
        }
    }
}
