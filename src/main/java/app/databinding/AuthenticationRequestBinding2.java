/*
 * Binds an authentication request screen: it holds the title, message, approve and deny views plus
 * a status panel, and copies values from the view logic's viewState observables into them.
 * setViewLogic and onFieldChange each set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose bits are set.
 * Button taps go through two ClickForwarder instances to onItemClick, where source id 1 approves
 * and 2 denies the current request through the view logic. mDirtyFlags is read and written only
 * while synchronized on this binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.mobilenetguard.logic.AuthRequestStatus;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationRequestViewLogic;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import app.auth.response.AuthResponseView;
import ui.click.ClickForwarder;
import app.style.UiUtils;

/**
 * Implements ClickCallback so both buttons share one onItemClick entry point, told apart by the
 * source id each ClickForwarder carries.
 */
public class AuthenticationRequestBinding2 extends AuthenticationRequestBinding implements ClickForwarder.ClickCallback {

    // views
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final SGTextView messageText;
    @NonNull
    public final SGSecondaryButtonGo approveButton;
    @NonNull
    public final SGSecondaryButtonGo denyButton;
    // listeners
    @Nullable
    public final View.OnClickListener denyListener;
    /**
     * Both listeners are created once in the constructor but attached to the buttons only in a
     * pass where the full-invalidate bit 0x20 is set.
     */
    @Nullable
    public final View.OnClickListener approveListener;

    public AuthenticationRequestBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the six binding slots under root and returns them in an array indexed
        // by slot, which the private constructor unpacks by position.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                null, null));
    }

    private AuthenticationRequestBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is handed to the superclass as the status panel; the 4 matches the four local
        // field ids 0 to 3 handled in onFieldChange.
        super(bindingComponent, root, 4,
                (SGStatusPanel) bindings[5]);
        this.rootFrame = (FrameLayout) bindings[0];
        // setTag(null) clears the tag each view carried when mapBindings located it.
        this.rootFrame.setTag(null);
        this.titleText = (SGTextView) bindings[1];
        this.titleText.setTag(null);
        this.messageText = (SGTextView) bindings[2];
        this.messageText.setTag(null);
        this.approveButton = (SGSecondaryButtonGo) bindings[3];
        this.approveButton.setTag(null);
        this.denyButton = (SGSecondaryButtonGo) bindings[4];
        this.denyButton.setTag(null);
        this.statusPanel.setTag(null);
        // setRootTag links this binding to the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        denyListener = new ClickForwarder(this, 2);
        approveListener = new ClickForwarder(this, 1);
        // Sets bit 0x20 and schedules the first executeBindings, which attaches the listeners and
        // reads every value once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs 0x20: every mask tested in executeBindings includes 0x20, so
            // this single bit makes the next pass re-read all four observables and reattach the
            // listeners.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true while any bit waits for executeBindings; it returns false only after a
            // pass has taken the flags and zeroed them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is routed to setViewLogic, with a cast, so a value of another type
        // throws ClassCastException; any other id is ignored and reported as false.
        if (3 == variableId) {
            setViewLogic((AuthenticationRequestViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable AuthenticationRequestViewLogic viewLogic) {
        this.mViewLogic = viewLogic;
        synchronized (this) {
            // Bit 0x10 stands for the view logic itself and is in every mask in executeBindings,
            // so a new view logic, or null, re-reads and re-registers all four observables on the
            // next pass.
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that variable 3 changed before the rebind is requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 title, 1
        // showError, 2 message, 3 timestamp. A true result means a bit was set and a rebind is
        // needed; unknown slots return false.
        switch (localFieldId) {
            case 0:
                return
                        onChangeViewLogicViewStateTitle((ObservableField) object,
                                fieldId);
            case 1:
                return onChangeViewLogicViewStateShowError(
                        (ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewLogicViewStateMessage(
                        (ObservableField) object, fieldId);
            case 3:
                return onChangeViewLogicViewStateTimestamp(
                        (ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewLogicViewStateTitle(
            ObservableField ViewLogicViewStateTitle, int fieldId) {
        // ObservableField and ObservableBoolean report a value change with field id 0, so only
        // that event sets the title bit 0x1; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewLogicViewStateShowError(
            ObservableBoolean ViewLogicViewStateShowError, int fieldId) {
        // Same rule as the title: id 0 sets bit 0x2 for showError.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewLogicViewStateMessage(
            ObservableField ViewLogicViewStateMessage, int fieldId) {
        // Id 0 sets bit 0x4 for the message.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewLogicViewStateTimestamp(
            ObservableField ViewLogicViewStateTimestamp, int fieldId) {
        // Id 0 sets bit 0x8 for the timestamp.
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
        // Taking and clearing the flags in one synchronized step means a change that lands during
        // this pass sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewLogicViewStateMessage = null;
        String viewLogicViewStateTitle = null;
        boolean viewLogicViewStateShowError = false;
        String viewLogicViewStateTimestamp = null;
        AuthenticationRequestViewLogic viewLogic = this.mViewLogic;
        ObservableField<String> viewLogicViewStateTitleObservableField = null;
        AuthenticationRequestViewLogic.ViewState viewLogicViewState = null;
        ObservableBoolean viewLogicViewStateShowErrorObservableBoolean = null;
        ObservableField<String> viewLogicViewStateMessageObservableField = null;
        ObservableField<String> viewLogicViewStateTimestampObservableField = null;

        // 0x3f covers bits 0 to 5. With a null viewLogic or viewState, every value read below
        // keeps its default: null text and false showError.
        if ((dirtyFlags & 0x3fL) != 0) {

                if (viewLogic != null) {
                    // read viewLogic.viewState
                    viewLogicViewState = viewLogic.viewState;
                }

                // 0x31 is bit 0 (title), 4 (viewLogic) or 5 (invalidate all). For example, a
                // change to the message alone (0x4) skips this read and leaves titleText
                // untouched.
                if ((dirtyFlags & 0x31L) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.title
                        viewLogicViewStateTitleObservableField = viewLogicViewState.title;
                    }

                    // Points local field 0 at the current title observable and drops any listener
                    // on the previous one; passing null leaves the slot unregistered.
                    updateRegistration(0, viewLogicViewStateTitleObservableField);


                    if (viewLogicViewStateTitleObservableField != null) {
                        // read viewLogic.viewState.title.get()
                        viewLogicViewStateTitle = viewLogicViewStateTitleObservableField.get();
                    }
                }
                // 0x32 combines showError with the viewLogic and invalidate-all bits.
                if ((dirtyFlags & 0x32L) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.showError
                        viewLogicViewStateShowErrorObservableBoolean =
                                viewLogicViewState.showError;
                    }

                    updateRegistration(1, viewLogicViewStateShowErrorObservableBoolean);


                    if (viewLogicViewStateShowErrorObservableBoolean != null) {
                        // read viewLogic.viewState.showError.get()
                        viewLogicViewStateShowError =
                                viewLogicViewStateShowErrorObservableBoolean.get();
                    }
                }
                // 0x34 combines message with the viewLogic and invalidate-all bits.
                if ((dirtyFlags & 0x34L) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.message
                        viewLogicViewStateMessageObservableField = viewLogicViewState.message;
                    }

                    updateRegistration(2, viewLogicViewStateMessageObservableField);


                    if (viewLogicViewStateMessageObservableField != null) {
                        // read viewLogic.viewState.message.get()
                        viewLogicViewStateMessage = viewLogicViewStateMessageObservableField.get();
                    }
                }
                // 0x38 combines timestamp with the viewLogic and invalidate-all bits.
                if ((dirtyFlags & 0x38L) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.timestamp
                        viewLogicViewStateTimestampObservableField = viewLogicViewState.timestamp;
                    }

                    updateRegistration(3, viewLogicViewStateTimestampObservableField);


                    if (viewLogicViewStateTimestampObservableField != null) {
                        // read viewLogic.viewState.timestamp.get()
                        viewLogicViewStateTimestamp = viewLogicViewStateTimestampObservableField.get();
                    }
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // titleText receives null when there is no title observable, which clears the text.
            TextViewBindingAdapter.setText(this.titleText,
                    viewLogicViewStateTitle);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // messageText shows the timestamp value, so a timestamp, viewLogic or full-invalidate
            // change refreshes it.
            TextViewBindingAdapter.setText(this.messageText,
                    viewLogicViewStateTimestamp);
        }
        // Only a full invalidate reaches this block, so the click listeners and the loading
        // indicator (always set to visible) are applied after construction or invalidateAll, not
        // on each value change.
        if ((dirtyFlags & 0x20L) != 0) {
            this.approveButton.setOnClickListener(approveListener);
            this.denyButton.setOnClickListener(denyListener);
            this.statusPanel.setLoadingIndicatorVisible(true);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The panel's visibility follows showError, which is false when viewState is absent.
            UiUtils.bindVisibility(this.statusPanel, viewLogicViewStateShowError);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The message observable drives the status panel text, and null is passed through when
            // it is missing.
            this.statusPanel.setStatusText(viewLogicViewStateMessage);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Both cases do nothing when no view logic is set. Otherwise each logs an analytics event,
        // shows a progress message, sets the request status and hands the request to the response
        // provider. They differ only in the event name, the message string and the status.
        switch (sourceId) {
            case 1: {
                // viewLogic
                AuthenticationRequestViewLogic viewLogic = this.mViewLogic;
                // viewLogic != null
                boolean viewLogicJavaLangObjectNull = false;


                viewLogicJavaLangObjectNull = (viewLogic) != (null);
                if (viewLogicJavaLangObjectNull) {
                    // approve: track, show progress, mark the request approved and send it
                    viewLogic.getAnalyticsProvider().trackEvent("AuthenticatorRequest", "AuthenticatorRequest_Approve");
                    String progressMessage = viewLogic.context.getString(R.string.auth_request_confirm_progress_message);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(progressMessage, "mContext.getString(R.str\u2026confirm_progress_message)");
                    viewLogic.showMessage(progressMessage);
                    AuthRequestDto authRequest = viewLogic.getAuthenticationRequest();
                    // Throws before setStatus if getAuthenticationRequest returns null, so a
                    // request must be present when approve is tapped.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(authRequest);
                    authRequest.setStatus(AuthRequestStatus.requestApproved);
                    AuthResponseView responder = viewLogic.getAuthenticationResponseProvider();
                    // The request is fetched a second time and null-checked again before it is
                    // passed to onResponse.
                    AuthRequestDto request = viewLogic.getAuthenticationRequest();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(request);
                    responder.onResponse(request);
                }
                break;
            }
            case 2: {
                // viewLogic
                AuthenticationRequestViewLogic viewLogic = this.mViewLogic;
                // viewLogic != null
                boolean viewLogicJavaLangObjectNull = false;


                viewLogicJavaLangObjectNull = (viewLogic) != (null);
                if (viewLogicJavaLangObjectNull) {
                    // deny: track, show progress, mark the request denied and send it
                    viewLogic.getAnalyticsProvider().trackEvent("AuthenticatorRequest", "AuthenticatorRequest_Deny");
                    String progressMessage = viewLogic.context.getString(R.string.auth_request_deny_progress_message);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(progressMessage, "mContext.getString(R.str\u2026st_deny_progress_message)");
                    viewLogic.showMessage(progressMessage);
                    AuthRequestDto authRequest = viewLogic.getAuthenticationRequest();
                    // As in the approve case, a null request throws here before any status is set.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(authRequest);
                    authRequest.setStatus(AuthRequestStatus.requestDenied);
                    AuthResponseView responder = viewLogic.getAuthenticationResponseProvider();
                    // The request is fetched and checked a second time, then sent to onResponse.
                    AuthRequestDto request = viewLogic.getAuthenticationRequest();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(request);
                    responder.onResponse(request);
                }
                break;
            }
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewLogic.viewState.title
        flag 1 (0x2L): viewLogic.viewState.showError
        flag 2 (0x4L): viewLogic.viewState.message
        flag 3 (0x8L): viewLogic.viewState.timestamp
        flag 4 (0x10L): viewLogic
        flag 5 (0x20L): null
    flag mapping end*/
}
