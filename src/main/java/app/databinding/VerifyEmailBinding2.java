/*
 * Binds an email-verification screen to a view-logic object's viewState. Six observables in
 * viewState are registered in slots 0–5 and set bits 0x1–0x20. Replacing the logic sets 0x40, and
 * invalidateAll sets 0x80. executeBindings takes a snapshot of the bits and reads only the hit
 * branches, registering their observables again. It then drives an email text view, an error text
 * view, a status panel and an email form cell. A missing logic or viewState leaves every value at
 * null or false, and those defaults are pushed to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.logic.VerifyEmailViewLogic;

public class VerifyEmailBinding2 extends VerifyEmailBinding {

    /**
     * The image view is found by id into slot 5 and passed to the superclass; no expression binds
     * it.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.verifyEmailImage, 5);
    }

    /**
     * Root scroll view, slot 0.
     */
    @NonNull
    public final NestedScrollView mboundView0;
    /**
     * Shows the email string, slot 1.
     */
    @NonNull
    public final SGTextView mboundView1;
    /**
     * Error view in slot 2. Its visibility comes from hasError and its message from errorText.
     */
    @NonNull
    public final SGTextError mboundView2;
    /**
     * Status panel in slot 4, driven by secondFactorActive, formVisible and codeLabel.
     */
    @NonNull
    public final SGStatusPanel mboundView4;
    /* flag mapping
        flag 0 (0x1L): viewLogic.viewState.secondFactorActive
        flag 1 (0x2L): viewLogic.viewState.formVisible
        flag 2 (0x4L): viewLogic.viewState.codeLabel
        flag 3 (0x8L): viewLogic.viewState.errorText
        flag 4 (0x10L): viewLogic.viewState.hasError
        flag 5 (0x20L): viewLogic.viewState.email
        flag 6 (0x40L): viewLogic
        flag 7 (0x80L): invalidate all
    flag mapping end*/
    public long mDirtyFlags = -1L;

    public VerifyEmailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0–4 are found by tag and 5 by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private VerifyEmailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 6 is the number of observable slots, matching registrations 0–5 in executeBindings.
        super(bindingComponent, root, 6
                , (SGCellForm) bindings[3]
                , (ImageView) bindings[5]
        );
        this.emailCell.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SGTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SGTextError) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (SGStatusPanel) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 alone is enough for a full refresh, because every read and apply mask includes
            // 0x80.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 is routed to setViewLogic. Other ids return false, and a value of another
        // type fails the cast with ClassCastException.
        if (3 == variableId) {
            setViewLogic((VerifyEmailViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable VerifyEmailViewLogic ViewLogic) {
        this.mViewLogic = ViewLogic;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers match the slots: 0 secondFactorActive, 1 formVisible, 2 codeLabel, 3
        // errorText, 4 hasError and 5 email.
        switch (localFieldId) {
            case 0:
                return onChangeEmailViewLogicViewStateSecondFactorActive((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeEmailViewLogicViewStateFormVisible((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewLogicViewStateCodeLabel((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeEmailViewLogicViewStateErrorText((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeEmailViewLogicViewStateHasError((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeEmailViewLogicViewStateEmail((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Like the other five handlers, this reacts only to fieldId 0 and returns true so that a
     * rebind is scheduled.
     */
    private boolean onChangeEmailViewLogicViewStateSecondFactorActive(ObservableBoolean EmailViewLogicViewStateSecondFactorActive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailViewLogicViewStateFormVisible(ObservableBoolean EmailViewLogicViewStateFormVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateCodeLabel(ObservableField<String> ViewLogicViewStateCodeLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailViewLogicViewStateErrorText(ObservableField<String> EmailViewLogicViewStateErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailViewLogicViewStateHasError(ObservableBoolean EmailViewLogicViewStateHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailViewLogicViewStateEmail(ObservableField<String> EmailViewLogicViewStateEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and reset share one lock, so a change during the views' update is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean emailViewLogicViewStateFormVisible = false;
        String viewLogicViewStateCodeLabelViewStatusPanelStatusText = null;
        String emailViewLogicViewStateErrorTextViewErrorTextMsg = null;
        boolean emailViewLogicViewStateHasErrorViewErrorTextVisibilityLocalField = false;
        ObservableField<String> viewLogicViewStateCodeLabel = null;
        VerifyEmailViewLogic viewLogic = mViewLogic;
        boolean emailViewLogicViewStateSecondFactorActive = false;
        ObservableField<String> emailViewLogicViewStateErrorText = null;
        SGCellFormModel emailViewLogicViewStateFormEmailCellFormModel = null;
        ObservableBoolean emailViewLogicViewStateSecondFactorActive1 = null;
        ObservableBoolean emailViewLogicViewStateHasError = null;
        String emailViewLogicViewStateEmail = null;
        ObservableBoolean emailViewLogicViewStateFormVisible1 = null;
        ObservableField<String> emailViewLogicViewStateEmail1 = null;
        VerifyEmailViewLogic.ViewState viewLogicViewState = null;

        // 0xff is every bit; the viewState reference is read first because all branches
        // dereference it.
        if ((dirtyFlags & 0xffL) != 0) {


            if (viewLogic != null) {
                // read viewLogic.viewState
                viewLogicViewState = viewLogic.viewState;
            }


            // 0xc1 is 0x80, 0x40 and the secondFactorActive bit 0x1. A change to email alone
            // (0x20) skips this branch, since 0x20 & 0xc1 is 0.
            if (((dirtyFlags & 0xc1L) != 0)) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.secondFactorActive
                        emailViewLogicViewStateSecondFactorActive1 = viewLogicViewState.secondFactorActive;
                    }
                    // Registering null when viewState is missing drops the slot-0 listener from
                    // any earlier field.
                    updateRegistration(0, emailViewLogicViewStateSecondFactorActive1);


                if (emailViewLogicViewStateSecondFactorActive1 != null) {
                    // read viewLogic.viewState.secondFactorActive.get()
                    emailViewLogicViewStateSecondFactorActive = emailViewLogicViewStateSecondFactorActive1.get();
                }
            }

            // 0xc2: formVisible in slot 1, defaulting to false.
            if (((dirtyFlags & 0xc2L) != 0)) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.formVisible
                        emailViewLogicViewStateFormVisible1 = viewLogicViewState.formVisible;
                    }
                    updateRegistration(1, emailViewLogicViewStateFormVisible1);


                if (emailViewLogicViewStateFormVisible1 != null) {
                    // read viewLogic.viewState.formVisible.get()
                    emailViewLogicViewStateFormVisible = emailViewLogicViewStateFormVisible1.get();
                }
            }
            // 0xc4: codeLabel in slot 2. Its string becomes the status panel's status text.
            if (((dirtyFlags & 0xc4L) != 0)) {


                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.codeLabel
                        viewLogicViewStateCodeLabel = viewLogicViewState.codeLabel;
                    }
                    updateRegistration(2, viewLogicViewStateCodeLabel);


                if (viewLogicViewStateCodeLabel != null) {
                    // read viewLogic.viewState.codeLabel.get()
                    viewLogicViewStateCodeLabelViewStatusPanelStatusText = viewLogicViewStateCodeLabel.get();
                }
            }
            // 0xc8: errorText in slot 3 is registered and unwrapped here.
            if (((dirtyFlags & 0xc8L) != 0)) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.errorText
                        emailViewLogicViewStateErrorText = viewLogicViewState.errorText;
                    }
                    updateRegistration(3, emailViewLogicViewStateErrorText);


                if (emailViewLogicViewStateErrorText != null) {
                    // read viewLogic.viewState.errorText.get()
                    emailViewLogicViewStateErrorTextViewErrorTextMsg = emailViewLogicViewStateErrorText.get();
                }
            }
            // form is not observable, so it is re-read only on a logic swap or invalidate-all
            // (0xc0).
            if (((dirtyFlags & 0xc0L) != 0)) {


                if (viewLogicViewState != null) {
                    // read viewLogic.viewState.form
                    emailViewLogicViewStateFormEmailCellFormModel = viewLogicViewState.form;
                }
            }
            // 0xd0: hasError in slot 4. It decides the error view's visibility and defaults to
            // false.
            if (((dirtyFlags & 0xd0L) != 0)) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.hasError
                        emailViewLogicViewStateHasError = viewLogicViewState.hasError;
                    }
                    updateRegistration(4, emailViewLogicViewStateHasError);


                if (emailViewLogicViewStateHasError != null) {
                    // read viewLogic.viewState.hasError.get()
                    emailViewLogicViewStateHasErrorViewErrorTextVisibilityLocalField = emailViewLogicViewStateHasError.get();
                }
            }
            // 0xe0: email in slot 5. The unwrapped string feeds the slot-1 text view.
            if (((dirtyFlags & 0xe0L) != 0)) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.email
                        emailViewLogicViewStateEmail1 = viewLogicViewState.email;
                    }
                    updateRegistration(5, emailViewLogicViewStateEmail1);


                if (emailViewLogicViewStateEmail1 != null) {
                    // read viewLogic.viewState.email.get()
                    emailViewLogicViewStateEmail = emailViewLogicViewStateEmail1.get();
                }
            }
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // A null email, from a missing chain or an unset field, is passed as is to setText.
            TextViewBindingAdapter.setText(this.mboundView1, emailViewLogicViewStateEmail);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // The error view is shown only while hasError is true.
            UiUtils.bindVisibility(this.mboundView2, emailViewLogicViewStateHasErrorViewErrorTextVisibilityLocalField);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // bindMessageText receives the ObservableField object itself, which is null when the
            // chain breaks.
            UiUtils.bindMessageText(this.mboundView2, emailViewLogicViewStateErrorText);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The status panel is visible only while secondFactorActive is true.
            UiUtils.bindVisibility(this.mboundView4, emailViewLogicViewStateSecondFactorActive);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The panel's loading indicator is driven by formVisible.
            this.mboundView4.setLoadingIndicatorVisible(emailViewLogicViewStateFormVisible);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.mboundView4.setStatusText(viewLogicViewStateCodeLabelViewStatusPanelStatusText);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // Runs only under 0xc0, because the form model has no listener of its own.
            this.emailCell.setFormModel(emailViewLogicViewStateFormEmailCellFormModel);
        }
    }
}
