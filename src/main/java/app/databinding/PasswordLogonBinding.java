/*
 * Binds the password logon screen to a PasswordLogonPresenter2: seven observables in the
 * presenter's view state drive visibility, error text, background and loading indicator, and four
 * clicks are forwarded back to the presenter. setViewModel flags bit 128, each observable change
 * flags its own bit through onFieldChange, and executeBindings copies and clears the flags, then
 * touches only views whose mask overlaps them. ClickForwarder routes clicks to onItemClick by
 * fixed id. A null presenter or view state falls back to false, 0 or null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.logon.everydaypassword.PasswordLogonPresenter2;
import dralato.events.ClearEvent;
import dralato.events.MessageEvent;
import ui.click.ClickForwarder;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonAction;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import app.style.UiUtils;

public class PasswordLogonBinding extends ActionFormBinding implements ClickForwarder.ClickCallback {

    @NonNull
    public final SGTextError errorText;

    /**
     * Each of the four listeners is a ClickForwarder carrying the id onItemClick switches on; they
     * are attached to views in executeBindings on a full refresh.
     */
    @Nullable
    public final View.OnClickListener mcallback30;

    @Nullable
    public final View.OnClickListener mcallback31;

    @Nullable
    public final View.OnClickListener mcallback32;

    @Nullable
    public final View.OnClickListener mcallback33;
    /**
     * Bits 1 to 64 mark the seven view-state observables in onFieldChange order, 128 a new
     * presenter and 256 a full refresh, so 511 covers all nine. It starts at -1 until
     * invalidateAll sets 256.
     */
    public long mDirtyFlags;

    /**
     * Status panel at slot 7; its visibility follows loggingIn and its loading indicator follows
     * enabled.
     */
    @NonNull
    public final SGStatusPanel mboundView7;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fingerprintLogin, 8);
    }

    public PasswordLogonBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Nine slots and no included layouts.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, null, sViewsWithIds));
    }

    // Receives the views already mapped from the layout.
    private PasswordLogonBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArrMapBindings) {
        // Local field count 7 gives one listener slot per observed view-state field, the indexes
        // used by updateRegistration and onFieldChange.
        super(dataBindingComponent, view, 7, (SGTextView) objArrMapBindings[8], (LinearLayout) objArrMapBindings[5],
                (SGTextView) objArrMapBindings[4], (SGPrimaryButtonGo) objArrMapBindings[3], (SGCellForm) objArrMapBindings[2],
                (FrameLayout) objArrMapBindings[0], (SGBorderlessButtonAction) objArrMapBindings[6]);
        this.mDirtyFlags = -1L;
        this.formContainer.setTag(null);
        this.titleText.setTag(null);
        this.submitButton.setTag(null);
        // errorText and the status panel are held by this class rather than the superclass, taken
        // from slots 1 and 7.
        this.errorText = (SGTextError) objArrMapBindings[1];
        this.errorText.setTag(null);
        this.mboundView7 = (SGStatusPanel) objArrMapBindings[7];
        this.mboundView7.setTag(null);
        this.form.setTag(null);
        this.contentFrame.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(view);
        // Each id passed here must match a case in onItemClick; field numbers differ
        // from the ids, for example mcallback32 carries id 1.
        this.mcallback31 = new ClickForwarder(this, 4);
        this.mcallback30 = new ClickForwarder(this, 3);
        this.mcallback33 = new ClickForwarder(this, 2);
        this.mcallback32 = new ClickForwarder(this, 1);
        // Runs after the forwarders exist, because the first pass attaches them as click
        // listeners.
        invalidateAll();
    }

    @Override
    public final void onItemClick(int i, View view) {
        // Ids reach views through executeBindings: 1 submitButton, 2 titleText, 3 formContainer, 4
        // actionButton. With a null presenter every case does nothing.
        switch (i) {
            case 1:
                PasswordLogonPresenter2 passwordLogonPresenter2 = this.mViewModel;
                if (passwordLogonPresenter2 != null) {
                    passwordLogonPresenter2.submitPassword();
                    return;
                }
                return;
            case 2:
                PasswordLogonPresenter2 passwordLogonPresenter22 = this.mViewModel;
                if (passwordLogonPresenter22 != null) {
                    passwordLogonPresenter22.analytics.trackAction("PasswordLogon", "ForgottenDetails");
                    // delegate is a late-initialized Kotlin property; if it is not yet set, the
                    // analytics action is already tracked and the call throws
                    // UninitializedPropertyAccessException instead of launching the intent.
                    PasswordLogonPresenter2.PasswordLogonDelegate delegate = passwordLogonPresenter22.delegate;
                    if (delegate == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("delegate");
                        throw null;
                    }
                    delegate.launchIntent("android.intent.action.VIEW", "https://www.bank.example/business-banking/login/password-reset");
                    return;
                }
                return;
            case 3:
                PasswordLogonPresenter2 passwordLogonPresenter23 = this.mViewModel;
                // Acts only when the presenter reports it can use fingerprint; then it tracks the
                // action and posts a ClearEvent on the event bus.
                if (passwordLogonPresenter23 != null && passwordLogonPresenter23.canUseFingerprint()) {
                    passwordLogonPresenter23.analytics.trackAction("PasswordLogon", "UseFingerprint");
                    passwordLogonPresenter23.eventBus.onEventCompleted(new ClearEvent());
                }
                return;
            case 4:
                PasswordLogonPresenter2 passwordLogonPresenter24 = this.mViewModel;
                if (passwordLogonPresenter24 != null) {
                    passwordLogonPresenter24.analytics.trackAction("PasswordLogon", "UsePIN");
                    passwordLogonPresenter24.eventBus.onEventCompleted(new MessageEvent(null, 1));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void executeBindings() {
        long j;
        boolean z;
        boolean z2;
        boolean z3;
        boolean z4;
        boolean z5;
        int i;
        ObservableField<String> observableField;
        SGCellFormModel sGCellFormModel;
        synchronized (this) {
            // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits
            // for the next pass instead of being wiped.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        PasswordLogonPresenter2 passwordLogonPresenter2 = this.mViewModel;
        // No view state is read unless a bit in 511 is set; the defaults in the else branch never
        // reach a view, since every setter below is guarded by a mask that is then zero.
        if ((511 & j) != 0) {
            // A null presenter gives a null view state, and each observable then reads as null,
            // false or 0.
            PasswordLogonPresenter2.PasswordLogonViewState passwordLogonViewState = passwordLogonPresenter2 != null ? passwordLogonPresenter2.viewState : null;
            // 385 is 256+128+1: loggingIn is re-read on a full refresh, a new presenter or its own
            // change. Example: only loggingIn changed, flags 1, so 1&385 is non-zero but 1&386 is
            // zero and the error text is left alone.
            if ((j & 385) != 0) {
                ObservableBoolean observableBoolean2 = null;
                if (passwordLogonViewState != null) {
                    observableBoolean2 = passwordLogonViewState.loggingIn;
                }
                // Registering even a null moves slot 0's listener off any earlier presenter's
                // field, so old observables stop marking this binding dirty.
                updateRegistration(0, observableBoolean2);
                if (observableBoolean2 != null) {
                    z = observableBoolean2.get();
                } else {
                    z = false;
                }
            } else {
                z = false;
            }
            if ((j & 386) != 0) {
                observableField = passwordLogonViewState != null ? passwordLogonViewState.errorMessage : null;
                updateRegistration(1, observableField);
                String str = observableField != null ? observableField.get() : null;
            } else {
                observableField = null;
            }
            if ((j & 388) != 0) {
                ObservableBoolean observableBoolean3 = null;
                if (passwordLogonViewState != null) {
                    observableBoolean3 = passwordLogonViewState.fingerprintEnabled;
                }
                updateRegistration(2, observableBoolean3);
                if (observableBoolean3 != null) {
                    z2 = observableBoolean3.get();
                } else {
                    z2 = false;
                }
            } else {
                z2 = false;
            }
            if ((j & 392) != 0) {
                ObservableBoolean observableBoolean4 = null;
                if (passwordLogonViewState != null) {
                    observableBoolean4 = passwordLogonViewState.enabled;
                }
                updateRegistration(3, observableBoolean4);
                if (observableBoolean4 != null) {
                    z3 = observableBoolean4.get();
                } else {
                    z3 = false;
                }
            } else {
                z3 = false;
            }
            if ((j & 400) != 0) {
                ObservableBoolean observableBoolean5 = null;
                if (passwordLogonViewState != null) {
                    observableBoolean5 = passwordLogonViewState.fingerprintAvailable;
                }
                updateRegistration(4, observableBoolean5);
                if (observableBoolean5 != null) {
                    z4 = observableBoolean5.get();
                } else {
                    z4 = false;
                }
            } else {
                z4 = false;
            }
            // The password cell model is not observable, so it is refreshed only on a new
            // presenter or full refresh, mask 384.
            sGCellFormModel = (j & 384) != 0 ? passwordLogonViewState != null ? passwordLogonViewState.passwordCell : null : null;
            if ((j & 416) != 0) {
                ObservableInt observableInt = null;
                if (passwordLogonViewState != null) {
                    observableInt = passwordLogonViewState.iconBackground;
                }
                updateRegistration(5, observableInt);
                if (observableInt != null) {
                    i = observableInt.get();
                } else {
                    i = 0;
                }
            } else {
                i = 0;
            }
            if ((j & 448) != 0) {
                ObservableBoolean observableBoolean6 = null;
                if (passwordLogonViewState != null) {
                    observableBoolean6 = passwordLogonViewState.errorVisible;
                }
                updateRegistration(6, observableBoolean6);
                if (observableBoolean6 != null) {
                    z5 = observableBoolean6.get();
                } else {
                    z5 = false;
                }
            } else {
                z5 = false;
            }
        } else {
            z = false;
            z2 = false;
            z3 = false;
            z4 = false;
            z5 = false;
            observableField = null;
            sGCellFormModel = null;
            i = 0;
        }
        // Each setter uses the same mask as the read that produced its value, so a view is touched
        // only when its input was re-read.
        if ((416 & j) != 0) {
            this.formContainer.setBackgroundResource(i);
        }
        if ((400 & j) != 0) {
            UiUtils.bindVisibility(this.formContainer, z4);
        }
        // Bit 256 is set only by invalidateAll, so listeners are attached on the first pass and
        // after each full refresh, not on a presenter change.
        if ((256 & j) != 0) {
            this.formContainer.setOnClickListener(this.mcallback30);
            this.titleText.setOnClickListener(this.mcallback33);
            this.submitButton.setOnClickListener(this.mcallback32);
            this.actionButton.setOnClickListener(this.mcallback31);
        }
        if ((j & 448) != 0) {
            UiUtils.bindVisibility(this.errorText, z5);
        }
        if ((j & 386) != 0) {
            // bindMessageText receives the observable field itself rather than its string value.
            UiUtils.bindMessageText(this.errorText, observableField);
        }
        if ((j & 385) != 0) {
            UiUtils.bindVisibility(this.mboundView7, z);
        }
        if ((j & 392) != 0) {
            this.mboundView7.setLoadingIndicatorVisible(z3);
        }
        if ((j & 384) != 0) {
            this.form.setFormModel(sGCellFormModel);
        }
        if ((j & 388) != 0) {
            UiUtils.bindVisibility(this.actionButton, z2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs: 256 alone matches every mask in executeBindings.
            this.mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onChangeViewModelViewStateLoggingIn((ObservableBoolean) obj, i2);
            case 1:
                return onChangeViewModelViewStateErrorMessage((ObservableField) obj, i2);
            case 2:
                return onChangeViewModelViewStateFingerprintEnabled((ObservableBoolean) obj, i2);
            case 3:
                return onChangeViewModelViewStateEnabled((ObservableBoolean) obj, i2);
            case 4:
                return onChangeViewModelViewStateFingerprintAvailable((ObservableBoolean) obj, i2);
            case 5:
                return onChangeViewModelViewStateIconBackground((ObservableInt) obj, i2);
            case 6:
                return onChangeViewModelViewStateErrorVisible((ObservableBoolean) obj, i2);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelViewStateLoggingIn(ObservableBoolean observableBoolean, int i) {
        // Only a whole-object change, property id 0 as sent by the observable's own set, marks the
        // bit; other ids are ignored.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelViewStateErrorMessage(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelViewStateFingerprintEnabled(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelViewStateEnabled(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeViewModelViewStateFingerprintAvailable(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeViewModelViewStateIconBackground(ObservableInt observableInt, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeViewModelViewStateErrorVisible(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable PasswordLogonPresenter2 passwordLogonPresenter2) {
        // The field is written before flag 128 is raised, so the pass triggered by requestRebind
        // sees the new presenter.
        this.mViewModel = passwordLogonPresenter2;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        // Notifies observers with the same variable id 3 that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Any other variable id returns false, telling the caller this layout has no such
        // variable.
        if (3 != i) {
            return false;
        }
        setViewModel((PasswordLogonPresenter2) obj);
        return true;
    }
}
