/*
 * Binds the fingerprint-login activation screen to its view logic and forwards its retry and skip
 * clicks back to that logic. The constructors locate nine views, hand them to the base class or
 * keep them, and call invalidateAll to schedule a first pass. Observable changes and setViewLogic
 * set bits in mDirtyFlags under the object lock. executeBindings takes and clears those bits,
 * rereads only the view-state fields whose masks match, re-registers them, and updates the error
 * text and status panel. Clicks reach onItemClick with source id 1 for retry and 2 for skip.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.click.ClickForwarder;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

public class FingerprintLoginActivationBinding extends FingerprintLoginActivationBindingBase implements ClickForwarder.ClickCallback {
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final SGStatusPanel statusPanel;
    @Nullable
    public final View.OnClickListener skipClickListener;
    @Nullable
    public final View.OnClickListener retryClickListener;

    static {
        viewsWithIds.put(R.id.fingerprintImage, 5);
        viewsWithIds.put(R.id.fingerprintIntroText, 6);
        viewsWithIds.put(R.id.fingerprintBodyText, 7);
        viewsWithIds.put(R.id.fingerprintSpacer, 8);
    }

    public FingerprintLoginActivationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewsWithIds));
    }

    private FingerprintLoginActivationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Four observable fields (busy, enabled, errorMessage, errorShown) are tracked, matching
        // updateRegistration slots 0 to 3. The casts follow the base constructor's parameter
        // order, not index order: slot 7 comes first, and the two buttons are slots 3 and 2.
        super(bindingComponent, root, 4
, (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[7]
, (nz.co.belretro.droidbanking.styleguide.text.SGTextError) bindings[1]
, (android.widget.ImageView) bindings[5]
, (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[6]
, (android.widget.Space) bindings[8]
, (nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo) bindings[3]
, (nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo) bindings[2]
);
        // Each bound view's layout tag was only needed to find it, so it is cleared; setRootTag
        // then marks the root with this binding.
        this.bodyText.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.statusPanel = (nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel) bindings[4];
        this.statusPanel.setTag(null);
        this.skipButton.setTag(null);
        this.retryButton.setTag(null);
        setRootTag(root);
        // listeners
        skipClickListener = new ClickForwarder(this, 2);
        // Source id 1 selects the retry branch of onItemClick, as id 2 above selects the skip
        // branch; both listeners are attached only in the initial binding pass.
        retryClickListener = new ClickForwarder(this, 1);
        // Schedules the first executeBindings pass; without it no view would be filled until
        // setViewLogic was called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the initial-binding bit 0x20, which appears in every
                // mask in executeBindings (0x31, 0x32, 0x34, 0x38), so the next pass rereads all
                // four fields and also attaches the click listeners.
                mDirtyFlags = 0x20L;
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
        // Variable id 3 is the view logic; any other id returns false so the caller learns the
        // variable is not part of this layout.
        boolean variableSet = true;
        switch(variableId) {
            case 3 :
                setViewLogic((nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }
    @Override
    public void setViewLogic(@Nullable nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic ViewLogic) {
        // The field is written before the 0x10 bit is set. That bit is in the masks 0x31, 0x32,
        // 0x34 and 0x38, so the next pass rereads and re-registers all four view-state fields from
        // the new logic but leaves the click listeners alone.
        this.mViewLogic = ViewLogic;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; a slot not
        // listed returns false, and a true return is what makes the binding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewLogicViewStateBusy((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewLogicViewStateEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewLogicViewStateErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewLogicViewStateErrorShown((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateBusy(androidx.databinding.ObservableBoolean ViewLogicViewStateBusy, int fieldId) {
        // fieldId 0 is a change of the observable's whole value, as ObservableBoolean and
        // ObservableField send it; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateEnabled(androidx.databinding.ObservableBoolean ViewLogicViewStateEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewLogicViewStateErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateErrorShown(androidx.databinding.ObservableBoolean ViewLogicViewStateErrorShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared together under the lock, so a change that arrives while
        // views are being updated sets fresh bits and is handled by a later pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewLogicViewStateBusyGet = false;
        boolean viewLogicViewStateEnabledGet = false;
        java.lang.String viewLogicViewStateErrorMessageGet = null;
        nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic viewLogic = mViewLogic;
        androidx.databinding.ObservableBoolean viewLogicViewStateBusy = null;
        nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic.ViewState viewLogicViewState = null;
        androidx.databinding.ObservableBoolean viewLogicViewStateEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> viewLogicViewStateErrorMessage = null;
        boolean viewLogicViewStateErrorShownGet = false;
        androidx.databinding.ObservableBoolean viewLogicViewStateErrorShown = null;

        // 0x3f covers all six bits; with none set, nothing is read and no registration is touched.
        if ((dirtyFlags & 0x3fL) != 0) {


            // A null view logic leaves viewState null, so each field below is registered as null,
            // which drops its old listener; the booleans stay false and the message stays null.
            if (viewLogic != null) {
                // read viewLogic.viewState
                viewLogicViewState = viewLogic.viewState;
            }


            // 0x31 is busy (0x1) plus view logic (0x10) plus initial binding (0x20). For example,
            // when only errorMessage changes, the flags are 0x4, so this block is skipped and only
            // the 0x34 block runs.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.busy
                        viewLogicViewStateBusy = viewLogicViewState.busy;
                    }
                    // Slot 0 ties busy to onFieldChange case 0; registering again after a
                    // view-logic change moves the listener from the old observable to the new one.
                    updateRegistration(0, viewLogicViewStateBusy);


                    if (viewLogicViewStateBusy != null) {
                        // read viewLogic.viewState.busy.get()
                        viewLogicViewStateBusyGet = viewLogicViewStateBusy.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.enabled
                        viewLogicViewStateEnabled = viewLogicViewState.enabled;
                    }
                    updateRegistration(1, viewLogicViewStateEnabled);


                    if (viewLogicViewStateEnabled != null) {
                        // read viewLogic.viewState.enabled.get()
                        viewLogicViewStateEnabledGet = viewLogicViewStateEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.errorMessage
                        viewLogicViewStateErrorMessage = viewLogicViewState.errorMessage;
                    }
                    updateRegistration(2, viewLogicViewStateErrorMessage);


                    if (viewLogicViewStateErrorMessage != null) {
                        // read viewLogic.viewState.errorMessage.get()
                        viewLogicViewStateErrorMessageGet = viewLogicViewStateErrorMessage.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.errorShown
                        viewLogicViewStateErrorShown = viewLogicViewState.errorShown;
                    }
                    updateRegistration(3, viewLogicViewStateErrorShown);


                    if (viewLogicViewStateErrorShown != null) {
                        // read viewLogic.viewState.errorShown.get()
                        viewLogicViewStateErrorShownGet = viewLogicViewStateErrorShown.get();
                    }
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Error text visibility follows errorShown. Its text comes from the errorMessage field
            // itself, not from the value read above.
            app.style.UiUtils.bindVisibility(this.errorText, viewLogicViewStateErrorShownGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            app.style.UiUtils.bindMessageText(this.errorText, viewLogicViewStateErrorMessage);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            app.style.UiUtils.bindVisibility(this.statusPanel, viewLogicViewStateBusyGet);
        }
        // The enabled field goes to the status panel's loading indicator; no view in this pass
        // enables or disables the buttons.
        if ((dirtyFlags & 0x32L) != 0) {

            this.statusPanel.setLoadingIndicatorVisible(viewLogicViewStateEnabledGet);
        }
        // Only the initial-binding bit attaches the listeners; they are final, so later passes
        // have nothing new to attach.
        if ((dirtyFlags & 0x20L) != 0) {

            this.skipButton.setOnClickListener(skipClickListener);
            this.retryButton.setOnClickListener(retryClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Source id 1 is the retry button and 2 the skip button, as set by the ClickForwarder
        // instances in the constructor; other ids do nothing.
        switch(sourceId) {
            case 1:
                {
                    // localize variables for thread safety
                    // viewLogic
                    nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic viewLogic = mViewLogic;
                    // viewLogic != null
                    boolean viewLogicJavaLangObjectNull = false;



                    // mViewLogic is read once into a local, so a concurrent setViewLogic cannot
                    // switch objects mid-handler; with no view logic the click is ignored.
                    viewLogicJavaLangObjectNull = (viewLogic) != (null);
                    if (viewLogicJavaLangObjectNull) {



                        // Clearing the message and hiding the error first removes a stale failure
                        // before the prompt or alert appears; when the values change,
                        // onFieldChange marks bits 0x4 and 0x8 for a rebind.
                        viewLogic.viewState.errorMessage.set(null);
                        viewLogic.viewState.errorShown.set(false);
                        // Whether getFallbackCrypto returns a crypto object decides between the
                        // biometric prompt and the failure alert below.
                        BiometricPrompt.CryptoObject cryptoObject = viewLogic.biometricManager.getFallbackCrypto();
                        if (cryptoObject != null) {
                            FingerprintLoginActivationViewLogic.LoginView display = viewLogic.target;
                            String title = viewLogic.context.getString(R.string.confirm_your_fingerprint_to_register_for_fingerprint_login);
                            String cancel = viewLogic.context.getString(R.string.Cancel);
                            display.showBiometricPrompt(title, "", cancel, viewLogic.biometricManager.getAuthCallback(), cryptoObject);
                        } else {
                            // no crypto object to register with: show an error alert instead of the prompt
                            FingerprintLoginActivationViewLogic.LoginView display = viewLogic.target;
                            String title = viewLogic.context.getString(R.string.FingerprintLogin);
                            String message = viewLogic.context.getString(R.string.FingerprintConfiguration_MaintainFailed);
                            String close = viewLogic.context.getString(R.string.Close);
                            display.showAlertDialog(title, message, close, null, -1, viewLogic.noOpDialogCallback);
                        }
                    }
                    break;
                }
            case 2:
                {
                    // localize variables for thread safety
                    // viewLogic
                    nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic viewLogic = mViewLogic;
                    // viewLogic != null
                    boolean viewLogicJavaLangObjectNull = false;



                    viewLogicJavaLangObjectNull = (viewLogic) != (null);
                    if (viewLogicJavaLangObjectNull) {



                        // The skip path records an analytics event, asks logonStateMapper for the
                        // next step given SKIP from this screen, navigates there, and only then
                        // finishes this screen.
                        viewLogic.analytics.trackEvent("LoginSetupBiometric", "NotNow");
                        viewLogic.target.navigateTo(viewLogic.logonStateMapper.resolve(FingerprintLoginActivationViewLogic.class, LogonInput.SKIP));
                        viewLogic.target.finish();
                    }
                    break;
                }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewLogic.viewState.busy
        flag 1 (0x2L): viewLogic.viewState.enabled
        flag 2 (0x4L): viewLogic.viewState.errorMessage
        flag 3 (0x8L): viewLogic.viewState.errorShown
        flag 4 (0x10L): viewLogic
        flag 5 (0x20L): initial binding
    flag mapping end*/
}
