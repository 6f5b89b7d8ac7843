/*
 * Binds the first-login screen's views to a FirstLoginViewLogic's formState. Five observable
 * values in that state are watched, and each change sets one bit in dirtyFlags. executeBindings
 * later reads those bits and rereads only the affected values, then pushes them into the three
 * form cells, the error text and the status panel. Setting the view logic or calling invalidateAll
 * sets bits that every check includes, so all values are reread. Clicks on the message text and
 * the continue button pass through ClickForwarder objects into onItemClick, which acts on the
 * current view logic.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.style.UiUtils;
import ui.click.ClickForwarder;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.logic.FirstLoginViewLogic;

public class FirstLoginBinding2 extends FirstLoginBinding implements ClickForwarder.ClickCallback {

    /**
     * Maps ids of laid-out views that have no binding expression to slots 8 to 11 of the bindings
     * array, so mapBindings finds them by id instead of by tag.
     */
    @Nullable
    public static final SparseIntArray viewIndexMap;
    /**
     * Bits 0x1 to 0x10 stand for the five watched observables in registration order (inProgress,
     * errorMessage, enabled, hint, showError). Bit 0x20 marks a new view logic and bit 0x40 a full
     * invalidation. The start value of -1 is replaced by 0x40 when the constructor calls
     * invalidateAll, and every read and write takes the lock on this.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final SGTextError errorText;
    @NonNull
    public final SGStatusPanel statusPanel;
    /**
     * Both listeners are ClickForwarder instances, and their ids (2 for forgot details, 1 for
     * login) are what onItemClick receives as sourceId.
     */
    @Nullable
    public final View.OnClickListener forgotDetailsListener;
    @Nullable
    public final View.OnClickListener loginListener;

    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.logoContainer, 8);
        viewIndexMap.put(R.id.bnzLogo, 9);
        viewIndexMap.put(R.id.welcomeContainer, 10);
        viewIndexMap.put(R.id.welcomeTitle, 11);
    }

    public FirstLoginBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array: slots 0 to 7 come from tagged views and slots 8 to
        // 11 come from viewIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, viewIndexMap));
    }

    private FirstLoginBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local observable slots, matching registration ids 0 to 4 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 5
                , (SGCellForm) bindings[2]
                , (ImageView) bindings[9]
                , (SGTextView) bindings[6]
                , (SGPrimaryButtonGo) bindings[5]
                , (FrameLayout) bindings[8]
                , (SGCellForm) bindings[4]
                , (SGCellForm) bindings[3]
                , (FrameLayout) bindings[10]
                , (SGTextView) bindings[11]
        );
        // Each setTag(null) clears the lookup tag that mapBindings used to find the view, so the
        // view's tag no longer carries binding data.
        this.firstCellForm.setTag(null);
        this.messageText.setTag(null);
        this.continueButton.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorText = (SGTextError) bindings[1];
        this.errorText.setTag(null);
        this.statusPanel = (SGStatusPanel) bindings[7];
        this.statusPanel.setTag(null);
        this.secondCellForm.setTag(null);
        this.thirdCellForm.setTag(null);
        setRootTag(root);
        // listeners
        forgotDetailsListener = new ClickForwarder(this, 2);
        loginListener = new ClickForwarder(this, 1);
        // Runs after both listener fields are assigned, so the first binding pass attaches
        // non-null listeners.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewLogicFormStateInProgress((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewLogicFormStateErrorMessage((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewLogicFormStateEnabled((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewLogicFormStateHint((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewLogicFormStateShowError((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewLogicFormStateInProgress(ObservableBoolean ViewLogicFormStateInProgress, int fieldId) {
        // Only fieldId 0, a change to the observable as a whole, dirties the binding; any other
        // property id is ignored. The four handlers below follow the same pattern, each with its
        // own bit.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicFormStateErrorMessage(ObservableField<java.lang.String> ViewLogicFormStateErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicFormStateEnabled(ObservableBoolean ViewLogicFormStateEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicFormStateHint(ObservableField<java.lang.String> ViewLogicFormStateHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicFormStateShowError(ObservableBoolean ViewLogicFormStateShowError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags in one locked step. A change that arrives while this pass
        // runs then sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults remain when viewLogic or formState is null, so the views are then bound
        // to false or null values.
        boolean viewLogicFormStateInProgress = false;
        SGCellFormModel viewLogicFormStatePrimaryCell = null;
        ObservableField<java.lang.String> viewLogicFormStateErrorMessage = null;
        SGCellFormModel viewLogicFormStateTertiaryCell = null;
        boolean viewLogicFormStateEnabled = false;
        java.lang.String viewLogicFormStateHint = null;
        SGCellFormModel viewLogicFormStateSecondaryCell = null;
        boolean viewLogicFormStateShowError = false;
        FirstLoginViewLogic.FormState viewLogicFormState = null;
        FirstLoginViewLogic viewLogic = mViewLogic;

        // 0x7f covers all seven bits. Each inner block tests its own bit plus 0x60, so a new view
        // logic or a full invalidation rereads everything. Example: if only errorMessage changed,
        // the flags are 0x2; that passes 0x62 but none of the other masks, so only the error
        // message is reread and rebound.
        if ((dirtyFlags & 0x7f) != 0) {


                if (viewLogic != null) {
                    // read viewLogic.formState
                    viewLogicFormState = viewLogic.formState;
                }


                // Each updateRegistration call moves this slot's listener to the observable now in
                // formState, or drops it when that observable is null. Changes on a replaced
                // formState therefore stop reaching this binding.
                if ((dirtyFlags & 0x61) != 0) {
                        // read viewLogic.formState.inProgress
                        ObservableBoolean inProgressObservable = viewLogicFormState != null ? viewLogicFormState.inProgress : null;
                        updateRegistration(0, inProgressObservable);
                        if (inProgressObservable != null) {
                            viewLogicFormStateInProgress = inProgressObservable.get();
                        }
                }


                if ((dirtyFlags & 0x62) != 0) {

                        if (viewLogicFormState != null) {
                            // read viewLogic.formState.errorMessage
                            viewLogicFormStateErrorMessage = viewLogicFormState.errorMessage;
                        }
                        // The ObservableField object itself is kept here, and it is that object,
                        // not its string, that is later handed to UiUtils.bindMessageText.
                        updateRegistration(1, viewLogicFormStateErrorMessage);
                        if (viewLogicFormStateErrorMessage != null) {
                            viewLogicFormStateErrorMessage.get();
                        }
                }


                // The three cell models are plain fields, not observables, so they are reread only
                // when bit 0x20 or bit 0x40 is set.
                if ((dirtyFlags & 0x60) != 0) {

                        if (viewLogicFormState != null) {
                            // read viewLogic.formState.primaryCell
                            viewLogicFormStatePrimaryCell = viewLogicFormState.primaryCell;
                            // read viewLogic.formState.tertiaryCell
                            viewLogicFormStateTertiaryCell = viewLogicFormState.tertiaryCell;
                            // read viewLogic.formState.secondaryCell
                            viewLogicFormStateSecondaryCell = viewLogicFormState.secondaryCell;
                        }
                }


                if ((dirtyFlags & 0x64) != 0) {
                        // read viewLogic.formState.enabled
                        ObservableBoolean enabledObservable = viewLogicFormState != null ? viewLogicFormState.enabled : null;
                        updateRegistration(2, enabledObservable);
                        if (enabledObservable != null) {
                            viewLogicFormStateEnabled = enabledObservable.get();
                        }
                }


                if ((dirtyFlags & 0x68) != 0) {
                        // read viewLogic.formState.hint
                        ObservableField<java.lang.String> hintObservable = viewLogicFormState != null ? viewLogicFormState.hint : null;
                        updateRegistration(3, hintObservable);
                        if (hintObservable != null) {
                            viewLogicFormStateHint = hintObservable.get();
                        }
                }


                if ((dirtyFlags & 0x70) != 0) {
                        // read viewLogic.formState.showError
                        ObservableBoolean showErrorObservable = viewLogicFormState != null ? viewLogicFormState.showError : null;
                        updateRegistration(4, showErrorObservable);
                        if (showErrorObservable != null) {
                            viewLogicFormStateShowError = showErrorObservable.get();
                        }
                }
        }

        // Form cells get their models under the same 0x60 mask that read those models above, so a
        // change to a single observable never resets them.
        if ((dirtyFlags & 0x60) != 0) {
            this.firstCellForm.setFormModel(viewLogicFormStatePrimaryCell);
            this.secondCellForm.setFormModel(viewLogicFormStateTertiaryCell);
            this.thirdCellForm.setFormModel(viewLogicFormStateSecondaryCell);
        }
        // Click listeners are attached only on a full invalidation (bit 0x40), because the
        // listener objects never change after construction.
        if ((dirtyFlags & 0x40) != 0) {
            this.messageText.setOnClickListener(forgotDetailsListener);
            this.continueButton.setOnClickListener(loginListener);
        }
        // The error text's visibility and its message use separate bits, so a change to showError
        // alone leaves the message as it is.
        if ((dirtyFlags & 0x70) != 0) {
            UiUtils.bindVisibility(this.errorText, viewLogicFormStateShowError);
        }
        if ((dirtyFlags & 0x62) != 0) {
            UiUtils.bindMessageText(this.errorText, viewLogicFormStateErrorMessage);
        }
        // The status panel takes three independent values: visibility from inProgress, loading
        // indicator from enabled and status text from hint. Each is rebound only when its own bit,
        // or 0x60, is set.
        if ((dirtyFlags & 0x61) != 0) {
            UiUtils.bindVisibility(this.statusPanel, viewLogicFormStateInProgress);
        }
        if ((dirtyFlags & 0x64) != 0) {
            this.statusPanel.setLoadingIndicatorVisible(viewLogicFormStateEnabled);
        }
        if ((dirtyFlags & 0x68) != 0) {
            this.statusPanel.setStatusText(viewLogicFormStateHint);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags instead of OR-ing them. That is enough because 0x40 is
                // part of every mask in executeBindings; for example, 0x40 & 0x61 is nonzero, so
                // every value is reread and rebound.
                dirtyFlags = 0x40L;
        }
        // Asks the framework to run executeBindings instead of binding at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set, including the 0x40 left by the constructor until the
        // first pass clears it.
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
        // 3 is the variable id for the view logic. Any other id is refused and reported by
        // returning false.
        if (3 == variableId) {
            setViewLogic((FirstLoginViewLogic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable FirstLoginViewLogic ViewLogic) {
        this.mViewLogic = ViewLogic;
        synchronized(this) {
            // Bit 0x20 makes every value under formState be reread, since the new view logic may
            // carry a different formState object.
            dirtyFlags |= 0x20L;
        }
        // Tells listeners on this binding that variable 3 changed, before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // sourceId is the id given to the ClickForwarder: 1 is the login listener on the continue
        // button, and 2 is the forgot-details listener on the message text.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                FirstLoginViewLogic viewLogic = mViewLogic;
                if (viewLogic != null) {
                    // When no view logic has been set, the click does nothing.
                    viewLogic.attemptLogon();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                FirstLoginViewLogic viewLogic = mViewLogic;
                if (viewLogic != null) {
                    // Records an analytics action, then opens a fixed web address with a VIEW
                    // intent.
                    viewLogic.analyticsProvider.trackAction("Login1FA", "ForgotDetails");
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                    // context that is not an Activity. Without it, that call would throw.
                    viewLogic.context.startActivity(new android.content.Intent("android.intent.action.VIEW",
                            android.net.Uri.parse("https://www.bank.example/business-banking/login/password-reset"))
                            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            }
        }
    }
}
