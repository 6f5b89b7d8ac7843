/*
 * Concrete binding for a setup-guide logon screen that mirrors eight observables of
 * SetupGuideViewLogic.uiState into the text and visibility of its views and routes the continue
 * and cancel buttons back into that logic. Each observable owns one dirty bit (1 through 128,
 * matching registration slots 0 to 7), setViewLogic sets 256 and invalidateAll sets 512.
 * onFieldChange turns a change notice into its bit, and executeBindings snapshots and clears the
 * bits, re-reads only the observables whose mask matches, then pushes the values into the views.
 * Clicks reach onItemClick through two ClickForwarder listeners created in the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.logic.SetupGuideViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import app.style.UiUtils;
import ui.click.ClickForwarder;

public class SetupGuideBinding2 extends SetupGuideBinding implements ClickForwarder.ClickCallback {

    @Nullable
    public static final SparseIntArray viewIndexMap;
    @NonNull
    public final ScrollView scrollRoot;
    @NonNull
    public final ConstraintLayout constraintRoot;
    @Nullable
    public final View.OnClickListener continueListener;
    @Nullable
    public final View.OnClickListener cancelListener;
    /**
     * Bits 1 to 128 mark the eight observables, 256 a new viewLogic and 512 a full invalidation;
     * executeBindings tests them through combined masks.
     */
    public long dirtyFlags;

    public SetupGuideBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots, indices 0 to 20, matching the highest index used in viewIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, viewIndexMap));
    }

    private SetupGuideBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 reserves one observed-field slot for each uiState observable registered in
        // executeBindings.
        super(bindingComponent, root, 8
                , (SGSecondaryButtonGo) bindings[10]
                , (SGPrimaryButtonGo) bindings[9]
                , (ImageView) bindings[16]
                , (SGTextView) bindings[7]
                , (SGTextView) bindings[17]
                , (SGTextView) bindings[3]
                , (SGTextError) bindings[1]
                , (View) bindings[13]
                , (SGTextView) bindings[8]
                , (RelativeLayout) bindings[18]
                , (ImageView) bindings[19]
                , (SGTextView) bindings[20]
                , (SGTextView) bindings[11]
                , (LinearLayout) bindings[5]
                , (SGTextView) bindings[4]
                , (ImageView) bindings[14]
                , (RelativeLayout) bindings[6]
                , (SGTextView) bindings[15]
                , (ImageView) bindings[12]);
        // Starts with every bit set so the binding reads as pending before invalidateAll narrows
        // it to 512.
        this.dirtyFlags = -1L;
        this.secondaryButton.setTag(null);
        this.primaryButton.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[2];
        this.constraintRoot.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.errorText.setTag(null);
        this.footerText.setTag(null);
        this.buttonContainer.setTag(null);
        this.infoText.setTag(null);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // The listeners are built once; executeBindings attaches them only when bit 512 is set,
        // and each click reads this.viewLogic at that moment, so a later setViewLogic needs no new
        // listeners.
        this.continueListener = new ClickForwarder(this, 1);
        this.cancelListener = new ClickForwarder(this, 2);
        // Runs after the listeners exist, so the 512 pass that attaches them finds both fields
        // set.
        this.invalidateAll();
    }

    // sourceId 1 comes from the continue button, 2 from the cancel button
    @Override
    public final void onItemClick(int sourceId, View view) {
        // A null viewLogic makes either click do nothing; ids other than 1 and 2 fall through the
        // switch untouched.
        switch (sourceId) {
            case 1: {
                SetupGuideViewLogic viewLogic = this.viewLogic;
                boolean viewLogicNonNull = viewLogic != null;
                if (viewLogicNonNull) {
                    // The analytics event is sent first, then the target moves to the state that
                    // stateMapper resolves for a SUCCESS input, and the screen finishes last.
                    viewLogic.analytics.trackEvent("LoginGuide", "Continue");
                    viewLogic.target.navigateTo(viewLogic.stateMapper.resolve(SetupGuideViewLogic.class, LogonInput.SUCCESS));
                    viewLogic.target.finish();
                }
                break;
            }
            case 2: {
                SetupGuideViewLogic viewLogic = this.viewLogic;
                boolean viewLogicNonNull = viewLogic != null;
                if (viewLogicNonNull) {
                    viewLogic.analytics.trackEvent("LoginGuide", "Cancel");
                    // Same sequence as the continue branch, but the next state is resolved from a
                    // BACK input.
                    viewLogic.target.navigateTo(viewLogic.stateMapper.resolve(SetupGuideViewLogic.class, LogonInput.BACK));
                    viewLogic.target.finish();
                }
                break;
            }
        }
    }

    @Override
    public void setViewLogic(@Nullable SetupGuideViewLogic viewLogic) {
        this.viewLogic = viewLogic;
        synchronized (this) {
            // Bit 256 belongs to every observable's mask, so a new logic makes executeBindings
            // re-read and re-register all eight; it does not include 512, so the click listeners
            // are not attached again.
            this.dirtyFlags |= 256L;
        }
        // Notifies observers of this binding under property id 3, the id setVariable maps to
        // viewLogic.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The bits are copied and reset under the lock, so a change reported while views are
            // being updated sets fresh bits and leads to its own pass instead of being lost.
            this.dirtyFlags = 0L;
        }
        boolean hasErrorValue = false;
        boolean hasCustomerNumberValue = false;
        boolean hasNoCustomerNumberValue = false;
        boolean deviceActiveValue = false;
        String userNameText = null;
        String customerNumberText = null;
        String formattedNumberText = null;
        ObservableField<String> errorMessage = null;
        SetupGuideViewLogic viewLogic = this.viewLogic;
        boolean viewLogicNonNull = viewLogic != null;
        SetupGuideViewLogic.UiState uiState = null;
        if (viewLogicNonNull) {
            // uiState is read on every pass; with a null viewLogic it stays null, each
            // registration below is cleared, and on that pass the views get null text and false
            // visibility.
            uiState = viewLogic.uiState;
        }
        // 1023 is the union of all ten bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 1023) != 0) {
            // Each mask is the observable's own bit plus 256 and 512: 769 = 1 + 256 + 512 for
            // userName, up to 896 = 128 + 256 + 512 for formattedNumber. Example: hasError fires,
            // flags become 64, and only the 832 test (64 + 256 + 512) passes, so only hasError is
            // re-read and only errorText's visibility is updated.
            if ((dirtyFlags & 769) != 0) {
                ObservableField<String> userName = null;
                if (uiState != null) {
                    userName = uiState.userName;
                }
                // Registering as slot 0 drops the listener on any previous userName object and
                // listens to the current one, so after a new viewLogic the old observable no
                // longer sets bit 1.
                this.updateRegistration(0, userName);
                if (userName != null) {
                    userNameText = userName.get();
                }
            }
            if ((dirtyFlags & 770) != 0) {
                ObservableBoolean hasNoCustomerNumber = null;
                if (uiState != null) {
                    hasNoCustomerNumber = uiState.hasNoCustomerNumber;
                }
                this.updateRegistration(1, hasNoCustomerNumber);
                if (hasNoCustomerNumber != null) {
                    hasNoCustomerNumberValue = hasNoCustomerNumber.get();
                }
            }
            if ((dirtyFlags & 772) != 0) {
                if (uiState != null) {
                    errorMessage = uiState.errorMessage;
                }
                this.updateRegistration(2, errorMessage);
                if (errorMessage != null) {
                    errorMessage.get();
                }
            }
            if ((dirtyFlags & 776) != 0) {
                ObservableField<String> customerNumber = null;
                if (uiState != null) {
                    customerNumber = uiState.customerNumber;
                }
                this.updateRegistration(3, customerNumber);
                if (customerNumber != null) {
                    customerNumberText = customerNumber.get();
                }
            }
            if ((dirtyFlags & 784) != 0) {
                ObservableBoolean deviceActive = null;
                if (uiState != null) {
                    deviceActive = uiState.deviceActive;
                }
                this.updateRegistration(4, deviceActive);
                if (deviceActive != null) {
                    deviceActiveValue = deviceActive.get();
                }
            }
            if ((dirtyFlags & 800) != 0) {
                ObservableBoolean hasCustomerNumber = null;
                if (uiState != null) {
                    hasCustomerNumber = uiState.hasCustomerNumber;
                }
                this.updateRegistration(5, hasCustomerNumber);
                if (hasCustomerNumber != null) {
                    hasCustomerNumberValue = hasCustomerNumber.get();
                }
            }
            if ((dirtyFlags & 832) != 0) {
                ObservableBoolean hasError = null;
                if (uiState != null) {
                    hasError = uiState.hasError;
                }
                this.updateRegistration(6, hasError);
                if (hasError != null) {
                    hasErrorValue = hasError.get();
                }
            }
            if ((dirtyFlags & 896) != 0) {
                ObservableField<String> formattedNumber = null;
                if (uiState != null) {
                    formattedNumber = uiState.formattedNumber;
                }
                this.updateRegistration(7, formattedNumber);
                if (formattedNumber != null) {
                    formattedNumberText = formattedNumber.get();
                }
            }
        }
        // Only invalidateAll sets 512, so the click listeners are attached on the first pass and
        // after each full invalidation.
        if ((dirtyFlags & 512) != 0) {
            this.secondaryButton.setOnClickListener(this.cancelListener);
            this.primaryButton.setOnClickListener(this.continueListener);
        }
        if ((dirtyFlags & 800) != 0) {
            UiUtils.bindVisibility(this.constraintRoot, hasCustomerNumberValue);
        }
        if ((dirtyFlags & 776) != 0) {
            TextViewBindingAdapter.setText(this.titleText, customerNumberText);
        }
        if ((dirtyFlags & 896) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, formattedNumberText);
        }
        if ((dirtyFlags & 832) != 0) {
            UiUtils.bindVisibility(this.errorText, hasErrorValue);
        }
        if ((dirtyFlags & 772) != 0) {
            // bindMessageText receives the ObservableField itself rather than its current string.
            UiUtils.bindMessageText(this.errorText, errorMessage);
        }
        if ((dirtyFlags & 769) != 0) {
            TextViewBindingAdapter.setText(this.footerText, userNameText);
            TextViewBindingAdapter.setText(this.infoText, userNameText);
        }
        if ((dirtyFlags & 770) != 0) {
            UiUtils.bindVisibility(this.buttonContainer, hasNoCustomerNumberValue);
        }
        if ((dirtyFlags & 784) != 0) {
            UiUtils.bindVisibility(this.rootLayout, deviceActiveValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 512, which every mask in executeBindings contains, so all values are
            // re-read and listeners attached again; overwriting any pending bits loses nothing,
            // since 512 covers them all.
            this.dirtyFlags = 512L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 userName, 1
        // hasNoCustomerNumber, 2 errorMessage, 3 customerNumber, 4 deviceActive, 5
        // hasCustomerNumber, 6 hasError, 7 formattedNumber; the dirty bit for slot n is 2 to the
        // power n.
        switch (localFieldId) {
            case 0:
                return this.onFieldChangeViewLogicUiStateUserName((ObservableField) object, fieldId);
            case 1:
                return this.onFieldChangeViewLogicUiStateHasNoCustomerNumber((ObservableBoolean) object, fieldId);
            case 2:
                return this.onFieldChangeViewLogicUiStateErrorMessage((ObservableField) object, fieldId);
            case 3:
                return this.onFieldChangeViewLogicUiStateCustomerNumber((ObservableField) object, fieldId);
            case 4:
                return this.onFieldChangeViewLogicUiStateDeviceActive((ObservableBoolean) object, fieldId);
            case 5:
                return this.onFieldChangeViewLogicUiStateHasCustomerNumber((ObservableBoolean) object, fieldId);
            case 6:
                return this.onFieldChangeViewLogicUiStateHasError((ObservableBoolean) object, fieldId);
            case 7:
                return this.onFieldChangeViewLogicUiStateFormattedNumber((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onFieldChangeViewLogicUiStateUserName(ObservableField object, int fieldId) {
        // Only field id 0 counts as a change; returning true for it lets the base class schedule a
        // rebind, and false for any other id leaves the flags as they were.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onFieldChangeViewLogicUiStateHasNoCustomerNumber(ObservableBoolean object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onFieldChangeViewLogicUiStateErrorMessage(ObservableField object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onFieldChangeViewLogicUiStateCustomerNumber(ObservableField object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onFieldChangeViewLogicUiStateDeviceActive(ObservableBoolean object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        return true;
    }

    private boolean onFieldChangeViewLogicUiStateHasCustomerNumber(ObservableBoolean object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        return true;
    }

    private boolean onFieldChangeViewLogicUiStateHasError(ObservableBoolean object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64L;
        }
        return true;
    }

    private boolean onFieldChangeViewLogicUiStateFormattedNumber(ObservableField object, int fieldId) {
        // Same rule as the other handlers; bit 128 pairs with mask 896 in executeBindings.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 3 returns false and leaves the binding untouched.
        if (3 == variableId) {
            this.setViewLogic((SetupGuideViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    static {
        // Built once in the static initializer, before any instance maps its bindings.
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.setupIntro, 11);
        viewIndexMap.put(R.id.textAlertImage, 12);
        viewIndexMap.put(R.id.setupDividerLine, 13);
        viewIndexMap.put(R.id.setupSMSGuideEmailImage, 14);
        viewIndexMap.put(R.id.setupUpdateDetails, 15);
        viewIndexMap.put(R.id.garvelixTokenImage, 16);
        viewIndexMap.put(R.id.garvelixTokenText, 17);
        viewIndexMap.put(R.id.setupEmailContainer, 18);
        viewIndexMap.put(R.id.setupEmailImage, 19);
        viewIndexMap.put(R.id.setupEmailPrimaryText, 20);
    }
}
