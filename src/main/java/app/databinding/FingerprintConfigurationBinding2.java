/*
 * Binds a fingerprint settings screen to FingerprintConfigurationViewLogic.viewState. Two
 * observables are watched: infoText feeds the title text, and disclaimerVisible controls the
 * visibility of container. Three plain models (passwordForm, buttons, fingerprintSwitch) go to the
 * form, multi-button and switch cells. Bits 0x1 and 0x2 mark changes to the two observables, 0x4
 * marks setViewLogic and 0x8 marks invalidateAll. Each output is guarded by its own mask, so a
 * change to one observable refreshes only the views that depend on it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.R;

public class FingerprintConfigurationBinding2 extends FingerprintConfigurationBinding {

    /**
     * Only removeScreenFocusView is looked up by id, at slot 6; slots 0 to 5 are taken from the
     * array directly.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.removeScreenFocusView, 6);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public FingerprintConfigurationBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FingerprintConfigurationBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local fields: 0 for infoText and 1 for disclaimerVisible.
        super(bindingComponent, root, 2
                ,(nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton) bindings[4]
                ,(nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[5]
                ,(nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm) bindings[3]
                ,(nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitch) bindings[1]
                ,(android.view.View) bindings[6]
                ,(android.widget.LinearLayout) bindings[2]
                );
        this.multiButton.setTag(null);
        this.title.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.form.setTag(null);
        this.switchCell.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit, and it falls inside every output mask below.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3, the view logic, is accepted; other ids return false.
        if (3 == variableId) {
            setViewLogic((nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic) variable);
        }
        else {
            variableSet = false;
                }
            return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic ViewLogic) {
        this.mViewLogic = ViewLogic;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration indices used in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewLogicViewStateInfoText(((androidx.databinding.ObservableField<java.lang.String>) object), fieldId);
            case 1 :
                return onChangeViewLogicViewStateIsDisclaimerVisible(((androidx.databinding.ObservableBoolean) object), fieldId);
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateInfoText(androidx.databinding.ObservableField<java.lang.String> ViewLogicViewStateInfoText, int fieldId) {
        // Only fieldId 0 counts as a change to infoText; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateIsDisclaimerVisible(androidx.databinding.ObservableBoolean ViewLogicViewStateIsDisclaimerVisible, int fieldId) {
        // Only fieldId 0 counts as a change to disclaimerVisible; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewLogicViewStateInfoTextGet = null;
        nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel viewLogicViewStateMultiButtonModel = null;
        nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitchModel viewLogicViewStateSwitchModel = null;
        nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic viewLogic = this.mViewLogic;
        nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic.ViewState viewLogicViewState = null;
        androidx.databinding.ObservableField<java.lang.String> viewLogicViewStateInfoText = null;
        androidx.databinding.ObservableBoolean viewLogicViewStateIsDisclaimerVisible = null;
        nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel viewLogicViewStateFormModel = null;
        boolean viewLogicViewStateIsDisclaimerVisibleGet = false;

        // Mask 0xf is every bit, so viewState is read on any change.
        long flag = dirtyFlags & 0xfL;
        if (flag != 0) {
                if (viewLogic != null) {
                    // read viewLogic.viewState
                    viewLogicViewState = viewLogic.viewState;
                }


            // Mask 0xd is 0x1, 0x4 and 0x8. For example, an infoText change sets 0x1: 0x1 & 0xd is
            // 1, so the text is re-read, while 0x1 & 0xe and 0x1 & 0xc are both 0, so the
            // disclaimer and the models are left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.infoText
                        viewLogicViewStateInfoText = viewLogicViewState.infoText;
                    }
                // This moves the infoText watch to the current observable, or to null when there
                // is no view state.
                updateRegistration(0, viewLogicViewStateInfoText);


                    if (viewLogicViewStateInfoText != null) {
                        // read viewLogic.viewState.infoText.get()
                        viewLogicViewStateInfoTextGet = viewLogicViewStateInfoText.get();
                    }
            }
            // Mask 0xe is 0x2, 0x4 and 0x8, so it is the disclaimer's counterpart to the infoText
            // path.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.isDisclaimerVisible
                        viewLogicViewStateIsDisclaimerVisible = viewLogicViewState.disclaimerVisible;
                    }
                updateRegistration(1, viewLogicViewStateIsDisclaimerVisible);


                    // A missing observable leaves the flag at false before it reaches
                    // bindVisibility.
                    if (viewLogicViewStateIsDisclaimerVisible != null) {
                        // read viewLogic.viewState.isDisclaimerVisible.get()
                        viewLogicViewStateIsDisclaimerVisibleGet = viewLogicViewStateIsDisclaimerVisible.get();
                    }
            }
            // These three fields are not observable, so a replacement made after binding shows
            // only after setViewLogic or invalidateAll sets 0x4 or 0x8.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.formModel
                        viewLogicViewStateFormModel = viewLogicViewState.passwordForm;
                        // read viewLogic.viewState.multiButtonModel
                        viewLogicViewStateMultiButtonModel = viewLogicViewState.buttons;
                        // read viewLogic.viewState.switchModel
                        viewLogicViewStateSwitchModel = viewLogicViewState.fingerprintSwitch;
                    }
            }
        }

        // Each cell receives null when viewLogic or viewState is absent.
        if ((dirtyFlags & 0xcL) != 0) {
            this.multiButton.setDataModel(viewLogicViewStateMultiButtonModel);
            this.form.setFormModel(viewLogicViewStateFormModel);
            this.switchCell.setSwitchModel(viewLogicViewStateSwitchModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The title receives null when infoText or its value is absent.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewLogicViewStateInfoTextGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            UiUtils.bindVisibility(this.container, viewLogicViewStateIsDisclaimerVisibleGet);
        }
    }
}
