/*
 * Binds the verify-SMS screen's views to the ViewState of a VerifySMSViewLogic. Thirteen state
 * observables get local registration ids 0 to 12 and matching dirty bits 0x1 to 0x1000; the
 * viewLogic variable uses 0x2000, and 0x4000 marks a full pass. setViewLogic, an observable change
 * or invalidateAll sets bits and schedules executeBindings. That method snapshots and clears the
 * flags under the instance lock, re-reads only the flagged values and updates only the views that
 * depend on them. Two click listeners send taps back to onItemClick with source ids that choose
 * between verifying the code and the alternative logon path.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonAction;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonAction;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.progressindeterminate.SGProgressBarIndeterminate;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextInfo;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySMSViewLogic;
import ui.click.ClickForwarder;

public class VerifySMSBinding2 extends VerifySMSBinding implements ClickForwarder.ClickCallback {

    /**
     * These two views carry no binding tag, so mapBindings locates them by id and stores them in
     * slots 11 and 12 of the 13-slot array.
     */
    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * Forwards taps with source id 1; executeBindings attaches it to the secondary button on a
     * full pass.
     */
    @Nullable
    public final View.OnClickListener useGarvelixListener;
    /**
     * Forwards taps with source id 2; executeBindings attaches it to the primary button on a full
     * pass.
     */
    @Nullable
    public final View.OnClickListener verifyListener;
    /**
     * Bits 0x1 to 0x1000 belong to the observables registered with ids 0 to 12, bit 0x2000 to the
     * viewLogic variable and bit 0x4000 to a full pass. Every method here reads and writes the
     * field inside synchronized(this).
     */
    public long dirtyFlags = -1;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final SGStatusPanel statusPanel;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.verifySMSImage, 11);
        viewIds.put(R.id.verifySMSInfo, 12);
    }

    public VerifySMSBinding2(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Thirteen slots cover the eleven tagged views plus the two id-only views from viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13,
                (ViewDataBinding.IncludedLayouts) null, viewIds));
    }

    // The views are mapped once and shared between the super call and the fields below.
    private VerifySMSBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 13 passed here is the number of local observable fields, matching registration ids 0
        // to 12 in executeBindings.
        super(bindingComponent, root, 13
              , (SGTextInfo) bindings[8], (SGPrimaryButtonAction) bindings[9]
              , (SGProgressBarIndeterminate) bindings[3]
              , (SGTextView) bindings[4]
              , (SGTextView) bindings[6]
              , (SGBorderlessButtonAction) bindings[7]
              , (SGCellForm) bindings[5], (SGTextError) bindings[2]
              , (ImageView) bindings[11], (SGTextView) bindings[12]
              , (SGTextView) bindings[1]);
        // Clears each view's binding tag now that mapping has located it.
        this.infoText.setTag((Object) null);
        this.primaryButton.setTag((Object) null);
        this.progressBar.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag((Object) null);
        this.statusPanel = (SGStatusPanel) bindings[10];
        this.statusPanel.setTag((Object) null);
        this.subtitleText.setTag((Object) null);
        this.secondaryButton.setTag((Object) null);
        this.form.setTag((Object) null);
        this.errorText.setTag((Object) null);
        this.footerText.setTag((Object) null);
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);
        // Both listeners must exist before invalidateAll, so that the first full pass attaches
        // non-null listeners.
        this.useGarvelixListener = new ClickForwarder((ClickForwarder.ClickCallback) this, 1);
        this.verifyListener = new ClickForwarder((ClickForwarder.ClickCallback) this, 2);
        // Replaces the initial -1 with bit 0x4000 alone, which is enough because every mask in
        // executeBindings includes 0x4000.
        this.invalidateAll();
    }

    // Source 1 switches to Garvelix, source 2 verifies the entered SMS code.
    @Override
    public final void onItemClick(final int sourceId, final View view) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                final VerifySMSViewLogic viewLogic = this.viewLogic;
                if (viewLogic != null) {
                    // Each set here fires onFieldChange: isLoading sets bit 0x1, hint sets 0x200
                    // and hasError sets 0x1000. The status panel and error views update on the
                    // next pass.
                    viewLogic.state.isLoading.set(true);
                    viewLogic.state.hint.set(viewLogic.context.getString(R.string.sms_verifying));
                    viewLogic.state.hasError.set(false);
                    // The display text is cleared before the code is read from the cell's input.
                    viewLogic.state.smsCodeCell.clearDisplayText();
                    String code = viewLogic.state.smsCodeCell.input.get();
                    if (code == null) {
                        code = "";
                    }
                    // The customer number comes from the logon session data held by the view
                    // logic.
                    viewLogic.verifySMSActivationCodeActivationCodeProvider.verifySmsActivationCode(code, viewLogic.logonSessionData.getCustomerNumber());
                    // Empties the input after the code has been passed on, so the field is blank
                    // for another attempt.
                    viewLogic.state.smsCodeCell.input.set("");
                }
            }
        } else {
            final VerifySMSViewLogic viewLogic = this.viewLogic;
            if (viewLogic != null) {
                // Records the event and turns loading on before navigating, so the status panel
                // shows while the navigation is in progress.
                viewLogic.analyticsProvider.trackEvent("LoginSMSVerification", "UseYourGarvelix");
                viewLogic.state.isLoading.set(true);
                viewLogic.navigateToGarvelixProvider.navigateToGarvelix(viewLogic.logonSessionData.getCustomerNumber());
            }
        }
    }

    @Override
    public void setViewLogic(@Nullable final VerifySMSViewLogic viewLogic) {
        this.viewLogic = viewLogic;
        synchronized (this) {
            // Bit 0x2000 is part of every read mask, so the next pass re-reads every value from
            // the new state.
            this.dirtyFlags |= 0x2000L;
        }
        // Property id 3 is the same id that setVariable accepts for the view logic.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long n;
        // Snapshot and reset happen together, so a change that arrives during this pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            n = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Reads the view logic once, so the whole pass uses one consistent state object even if
        // setViewLogic runs concurrently.
        final VerifySMSViewLogic viewLogic = this.viewLogic;
        boolean isLoading;
        boolean isSubmitEnabled;
        boolean isInputEnabled;
        ObservableField<String> statusTextField;
        boolean canResend;
        boolean isSendEnabled;
        SGCellFormModel smsCodeCell;
        String smsCode;
        String helpText;
        boolean hasError;
        boolean isResendVisible;
        boolean isCodeAutoFilled;
        String hint;
        ObservableField<String> errorTextField;
        // Mask 0x7FFF covers bits 0 to 14; if none is set, the else branch supplies defaults and
        // no view below is touched.
        if ((n & 0x7FFFL) != 0x0L) {
            VerifySMSViewLogic.ViewState state;
            if (viewLogic != null) {
                state = viewLogic.state;
            } else {
                // With no view logic, each observable below is registered as null, which drops the
                // listener on any previous one, and every value falls back to false or null.
                state = null;
            }
            if ((n & 0x6001L) != 0x0L) {
                ObservableBoolean loadingObservable = null;
                if (state != null) {
                    loadingObservable = state.isLoading;
                }
                // Re-registering on every read moves the listener to the current state's
                // observable, so observables from an old state stop triggering rebinds.
                this.updateRegistration(0, loadingObservable);
                if (loadingObservable != null) {
                    isLoading = loadingObservable.get();
                } else {
                    isLoading = false;
                }
            } else {
                isLoading = false;
            }
            if ((n & 0x6002L) != 0x0L) {
                ObservableBoolean resendVisibleObservable = null;
                if (state != null) {
                    resendVisibleObservable = state.isResendVisible;
                }
                this.updateRegistration(1, resendVisibleObservable);
                if (resendVisibleObservable != null) {
                    isResendVisible = resendVisibleObservable.get();
                } else {
                    isResendVisible = false;
                }
            } else {
                isResendVisible = false;
            }
            if ((n & 0x6004L) != 0x0L) {
                // The ObservableField itself is kept and passed to bindMessageText, rather than
                // only its current value.
                errorTextField = ((state != null) ? state.errorText : null);
                this.updateRegistration(2, errorTextField);
                if (errorTextField != null) {
                    final String errorTextValue = errorTextField.get();
                }
            } else {
                errorTextField = null;
            }
            if ((n & 0x6008L) != 0x0L) {
                ObservableBoolean submitEnabledObservable = null;
                if (state != null) {
                    submitEnabledObservable = state.isSubmitEnabled;
                }
                this.updateRegistration(3, submitEnabledObservable);
                if (submitEnabledObservable != null) {
                    isSubmitEnabled = submitEnabledObservable.get();
                } else {
                    isSubmitEnabled = false;
                }
            } else {
                isSubmitEnabled = false;
            }
            if ((n & 0x6010L) != 0x0L) {
                ObservableBoolean autoFilledObservable = null;
                if (state != null) {
                    autoFilledObservable = state.isCodeAutoFilled;
                }
                this.updateRegistration(4, autoFilledObservable);
                if (autoFilledObservable != null) {
                    isCodeAutoFilled = autoFilledObservable.get();
                } else {
                    isCodeAutoFilled = false;
                }
            } else {
                isCodeAutoFilled = false;
            }
            if ((n & 0x6020L) != 0x0L) {
                ObservableBoolean inputEnabledObservable = null;
                if (state != null) {
                    inputEnabledObservable = state.isInputEnabled;
                }
                this.updateRegistration(5, inputEnabledObservable);
                if (inputEnabledObservable != null) {
                    isInputEnabled = inputEnabledObservable.get();
                } else {
                    isInputEnabled = false;
                }
            } else {
                isInputEnabled = false;
            }
            if ((n & 0x6040L) != 0x0L) {
                statusTextField = ((state != null) ? state.statusText : null);
                this.updateRegistration(6, statusTextField);
                if (statusTextField != null) {
                    final String statusTextValue = statusTextField.get();
                }
            } else {
                statusTextField = null;
            }
            if ((n & 0x6080L) != 0x0L) {
                ObservableBoolean canResendObservable = null;
                if (state != null) {
                    canResendObservable = state.canResend;
                }
                this.updateRegistration(7, canResendObservable);
                if (canResendObservable != null) {
                    canResend = canResendObservable.get();
                } else {
                    canResend = false;
                }
            } else {
                canResend = false;
            }
            if ((n & 0x6100L) != 0x0L) {
                ObservableBoolean sendEnabledObservable = null;
                if (state != null) {
                    sendEnabledObservable = state.isSendEnabled;
                }
                this.updateRegistration(8, sendEnabledObservable);
                if (sendEnabledObservable != null) {
                    isSendEnabled = sendEnabledObservable.get();
                } else {
                    isSendEnabled = false;
                }
            } else {
                isSendEnabled = false;
            }
            if ((n & 0x6200L) != 0x0L) {
                ObservableField<String> hintField = ((state != null) ? state.hint : null);
                this.updateRegistration(9, hintField);
                if (hintField != null) {
                    hint = hintField.get();
                } else {
                    hint = null;
                }
            } else {
                hint = null;
            }
            // smsCodeCell is not observed, so it is refreshed only when the view logic changes
            // (0x2000) or on a full pass (0x4000).
            if ((n & 0x6000L) != 0x0L && state != null) {
                smsCodeCell = state.smsCodeCell;
            } else {
                smsCodeCell = null;
            }
            if ((n & 0x6400L) != 0x0L) {
                ObservableField<String> smsCodeField = null;
                if (state != null) {
                    smsCodeField = state.smsCode;
                }
                this.updateRegistration(10, smsCodeField);
                if (smsCodeField != null) {
                    smsCode = smsCodeField.get();
                } else {
                    smsCode = null;
                }
            } else {
                smsCode = null;
            }
            if ((n & 0x6800L) != 0x0L) {
                ObservableField<String> helpTextField = null;
                if (state != null) {
                    helpTextField = state.helpText;
                }
                this.updateRegistration(11, helpTextField);
                if (helpTextField != null) {
                    helpText = helpTextField.get();
                } else {
                    helpText = null;
                }
            } else {
                helpText = null;
            }
            // 0x7000 is 0x4000, 0x2000 and 0x1000 together; the mask follows the same pattern as
            // the others, with the registration-12 bit.
            if ((n & 0x7000L) != 0x0L) {
                ObservableBoolean hasErrorObservable = null;
                if (state != null) {
                    hasErrorObservable = state.hasError;
                }
                this.updateRegistration(12, hasErrorObservable);
                if (hasErrorObservable != null) {
                    hasError = hasErrorObservable.get();
                } else {
                    hasError = false;
                }
            } else {
                hasError = false;
            }
        } else {
            // Reached only when no bit from 0 to 14 is set, so none of the view updates below run;
            // these defaults only satisfy definite assignment.
            isResendVisible = false;
            hasError = false;
            helpText = null;
            isLoading = false;
            isCodeAutoFilled = false;
            errorTextField = null;
            isInputEnabled = false;
            statusTextField = null;
            canResend = false;
            isSendEnabled = false;
            isSubmitEnabled = false;
            hint = null;
            smsCodeCell = null;
            smsCode = null;
        }
        // Each view update uses the same mask as the read that produced its value, so a view
        // changes only when its source was re-read. isCodeAutoFilled controls the info text's
        // visibility.
        if ((n & 0x6010L) != 0x0L) {
            UiUtils.bindVisibility(this.infoText, isCodeAutoFilled);
        }
        if ((n & 0x6040L) != 0x0L) {
            UiUtils.bindMessageText(this.infoText, statusTextField);
        }
        if ((n & 0x6080L) != 0x0L) {
            UiUtils.bindVisibility(this.primaryButton, canResend);
        }
        // Listeners are attached only on a full pass; they read this.viewLogic at click time, so a
        // new view logic needs no re-attachment.
        if ((n & 0x4000L) != 0x0L) {
            this.primaryButton.setOnClickListener(this.verifyListener);
            this.secondaryButton.setOnClickListener(this.useGarvelixListener);
        }
        if ((n & 0x6020L) != 0x0L) {
            // The progress bar and the title text both take their visibility from isInputEnabled.
            UiUtils.bindVisibility(this.progressBar, isInputEnabled);
            UiUtils.bindVisibility(this.titleText, isInputEnabled);
        }
        if ((n & 0x6800L) != 0x0L) {
            // The title text is set from helpText through the library adapter.
            TextViewBindingAdapter.setText(this.titleText, helpText);
        }
        if ((n & 0x6001L) != 0x0L) {
            UiUtils.bindVisibility(this.statusPanel, isLoading);
        }
        if ((n & 0x6100L) != 0x0L) {
            // isSendEnabled controls the panel's loading indicator, separately from the panel's
            // own visibility.
            this.statusPanel.setLoadingIndicatorVisible(isSendEnabled);
        }
        if ((n & 0x6200L) != 0x0L) {
            // The hint becomes the panel's status text, for example the verifying message set in
            // onItemClick.
            this.statusPanel.setStatusText(hint);
        }
        if ((n & 0x6008L) != 0x0L) {
            // The subtitle text and the secondary button share the isSubmitEnabled value.
            UiUtils.bindVisibility(this.subtitleText, isSubmitEnabled);
            UiUtils.bindVisibility(this.secondaryButton, isSubmitEnabled);
        }
        if ((n & 0x6002L) != 0x0L) {
            // The form's visibility follows isResendVisible.
            UiUtils.bindVisibility(this.form, isResendVisible);
        }
        if ((n & 0x6000L) != 0x0L) {
            // May bind null when the state or view logic is missing.
            this.form.setFormModel(smsCodeCell);
        }
        if ((n & 0x7000L) != 0x0L) {
            UiUtils.bindVisibility(this.errorText, hasError);
        }
        if ((n & 0x6004L) != 0x0L) {
            UiUtils.bindMessageText(this.errorText, errorTextField);
        }
        if ((n & 0x6400L) != 0x0L) {
            // footerText shows smsCode; null is passed through to the adapter as is.
            TextViewBindingAdapter.setText(this.footerText, smsCode);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any field change, setViewLogic or invalidateAll until the next
            // executeBindings clears the flags.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16384 is 0x4000; the assignment drops any other bits, because 0x4000 alone enables
            // every read and update block.
            this.dirtyFlags = 16384L;
        }
        super.requestRebind();
    }

    // Each observed field sets its own dirty bit.
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // n is the registration id passed to updateRegistration, and id k sets bit 1 << k. For
        // example, id 9 (hint) sets 0x200, so the next pass re-reads the hint and calls
        // setStatusText. n2 of 0 is the all-properties id that ObservableBoolean and
        // ObservableField report on set. Returning true lets the data binding library schedule a
        // rebind, while any other n2 or an unknown id returns false and schedules nothing.
        switch (n) {
            default: {
                return false;
            }
            case 12: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1000L;
                        return true;
                    }
                }
                return false;
            }
            case 11: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x800L;
                        return true;
                    }
                }
                return false;
            }
            case 10: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x400L;
                        return true;
                    }
                }
                return false;
            }
            case 9: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x200L;
                        return true;
                    }
                }
                return false;
            }
            case 8: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x100L;
                        return true;
                    }
                }
                return false;
            }
            case 7: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x80L;
                        return true;
                    }
                }
                return false;
            }
            case 6: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x40L;
                        return true;
                    }
                }
                return false;
            }
            case 5: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x20L;
                        return true;
                    }
                }
                return false;
            }
            case 4: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x10L;
                        return true;
                    }
                }
                return false;
            }
            case 3: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x8L;
                        return true;
                    }
                }
                return false;
            }
            case 2: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x4L;
                        return true;
                    }
                }
                return false;
            }
            case 1: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x2L;
                        return true;
                    }
                }
                return false;
            }
            case 0: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Variable id 3 is the view logic. Null is accepted and clears the bound state on the next
        // pass, while any other id returns false.
        if (3 == n) {
            this.setViewLogic((VerifySMSViewLogic) o);
            return true;
        }
        return false;
    }
}
