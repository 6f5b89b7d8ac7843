/*
 * Turns the observable strings and booleans on a TransferFormViewModel's state object into the
 * texts, visibility and enabled state of the views held by the base class. Each of the eleven
 * observables owns one listener slot and one bit of mDirtyFlags, and its change handler sets that
 * bit and requests a rebind. executeBindings then takes and clears all bits under the lock,
 * re-reads only the observables whose bits are set and writes those values to their views.
 * setModel and invalidateAll set the two high bits, which every mask includes, so every field is
 * re-read and every listener re-registered.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.style.UiUtils;

/**
 * Listener slot N, for N from 0 to 10, is paired with dirty bit 1 << N, so slot 4 (enabled) goes
 * with 0x10. Bit 11 (0x800) marks a new model and bit 12 (0x1000) a full invalidation. View
 * indexes in the bindings array are a separate numbering.
 */
public class BralaNiaBinding extends BralaNiaBindingBase {
    /**
     * Maps the resource ids of views that have an id but no binding expression to their index in
     * the bindings array. Indexes 11 to 16 follow the 0 to 10 used by views found through layout
     * tags, so the array size of 17 given to mapBindings must cover both ranges.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.BralaNiaContainer, 11);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.fromContainer, 12);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.fromLabel, 13);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.separatorLine, 14);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.toLabel, 15);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.cancelButton, 16);
    }
    /**
     * The root view, at index 0. This class assigns it itself after the base constructor, while
     * the other views are handed to the base.
     */
    @NonNull
    public final android.widget.ScrollView scrollView;

    public BralaNiaBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root, places tagged views at their tag's index and
        // id-only views at the index from sViewsWithIds, and returns the 17-slot array that the
        // private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private BralaNiaBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 given to the base is the number of listener slots, and every updateRegistration
        // id in executeBindings, 0 to 10, must stay below it. The casts are taken by bindings
        // index, not in index order: the second argument is index 16 and the third is index 2.
        super(bindingComponent, root, 11
            , (android.widget.FrameLayout) bindings[11]
            , (nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonDialog) bindings[16]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[2]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[6]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[4]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[13]
            , (nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonDialog) bindings[1]
            , (nz.co.belretro.droidbusinessbanking.common.features.international.logic.CountDownProgressTextView) bindings[3]
            , (nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonDialog) bindings[10]
            , (android.view.View) bindings[14]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[9]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[8]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[7]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[15]
            );
        // Clears the layout tag that mapBindings matched on for each view with a binding, leaving
        // that tag free for other use.
        this.summaryText.setTag(null);
        this.fromAccountText.setTag(null);
        this.fromAmountText.setTag(null);
        this.fromCurrencyText.setTag(null);
        this.secondDialog.setTag(null);
        this.countDownText.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.thirdDialog.setTag(null);
        this.toAccountText.setTag(null);
        this.toAmountText.setTag(null);
        this.toCurrencyText.setTag(null);
        // setRootTag stores this binding on the root view so DataBindingUtil.getBinding can find
        // it from the view later.
        setRootTag(root);
        // Replaces the all-ones field initializer with just the 0x1000 bit and schedules the first
        // pass, which fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning rather than OR-ing 0x1000 drops any pending single-field bits. Nothing is
        // lost, because every mask in executeBindings includes 0x1000, so all eleven blocks run on
        // the next pass.
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as the writers, since a Java long field is not guaranteed to
        // be read atomically otherwise. Any nonzero bit means a change has not yet reached the
        // views.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 3 belongs to this layout. Any other id returns false so the caller
        // learns the variable was not taken, and a value of another type for id 3 fails the cast
        // with a ClassCastException.
        boolean variableSet = true;
        // 3 is the binding id of the "model" variable
        if (3 == variableId) {
            setModel((app.transfer.form.TransferFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable app.transfer.form.TransferFormViewModel Model) {
        // Null is allowed: the next pass then finds no state, writes null texts and false flags to
        // the views and unregisters all eleven listener slots. Bit 0x800 is in every field mask,
        // so a new model causes every observable to be re-read.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Notifies listeners of this binding's own model property, then schedules executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateRegistration in executeBindings, so case N
        // must stay paired with updateRegistration(N, …) and cast to the type registered there. A
        // true result makes the base request a rebind; an unknown slot returns false and nothing
        // is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeModelStateFromAmount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelStateFromAccount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelStateSummary((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelStateRateLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelStateIsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelStateIsBralaNia((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelStateToAmount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeModelStateIsAllowed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeModelStateToAccount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeModelStateFromCurrency((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeModelStateToCurrency((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelStateFromAmount(androidx.databinding.ObservableField<java.lang.String> ModelStateFromAmount, int fieldId) {
        // ObservableField and ObservableBoolean announce a new value with field id 0, so only that
        // id marks the field dirty; any other id returns false and sets no bit. Example:
        // state.fromAmount.set with a new string arrives as slot 0, field 0 and sets 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStateFromAccount(androidx.databinding.ObservableField<java.lang.String> ModelStateFromAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStateSummary(androidx.databinding.ObservableField<java.lang.String> ModelStateSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStateRateLabel(androidx.databinding.ObservableField<java.lang.String> ModelStateRateLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStateIsEnabled(androidx.databinding.ObservableBoolean ModelStateIsEnabled, int fieldId) {
        // This one bit refreshes two views, because enabled sets the visibility of both
        // summaryText and secondDialog.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStateIsBralaNia(androidx.databinding.ObservableBoolean ModelStateIsBralaNia, int fieldId) {
        // Bit 0x20 refreshes the visibility of five views at once.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStateToAmount(androidx.databinding.ObservableField<java.lang.String> ModelStateToAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStateIsAllowed(androidx.databinding.ObservableBoolean ModelStateIsAllowed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStateToAccount(androidx.databinding.ObservableField<java.lang.String> ModelStateToAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStateFromCurrency(androidx.databinding.ObservableField<java.lang.String> ModelStateFromCurrency, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStateToCurrency(androidx.databinding.ObservableField<java.lang.String> ModelStateToCurrency, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags in one locked step means a change that arrives while views
        // are being written sets its bit again and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null or false, and that default is what reaches a view when its
        // block runs with no model, no state or no observable.
        java.lang.String ModelStateFromAmountGet = null;
        java.lang.String modelSummary = null;
        java.lang.String modelRateLabel = null;
        java.lang.String ModelStateFromAccountGet = null;
        androidx.databinding.ObservableField<java.lang.String> modelStateToAccount = null;
        boolean modelIsEnabled = false;
        java.lang.String ModelStateToAccountGet = null;
        boolean modelIsEnabledView = false;
        androidx.databinding.ObservableField<java.lang.String> modelStateFromCurrency = null;
        java.lang.String ModelStateToCurrencyGet = null;
        boolean modelIsBralaNia = false;
        boolean modelIsActionButtonEnabl = false;
        app.transfer.form.TransferFormViewModel.TransferState modelState = null;
        androidx.databinding.ObservableField<java.lang.String> modelStateRateLabel = null;
        androidx.databinding.ObservableField<java.lang.String> modelStateFromAccount = null;
        androidx.databinding.ObservableField<java.lang.String> ModelStateToCurrency = null;
        app.transfer.form.TransferFormViewModel model = this.model;
        androidx.databinding.ObservableBoolean modelStateIsEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> ModelStateToAmount = null;
        androidx.databinding.ObservableBoolean modelStateIsBralaNia = null;
        androidx.databinding.ObservableField<java.lang.String> modelStateSummary = null;
        java.lang.String ModelStateToAmountGet = null;
        androidx.databinding.ObservableField<java.lang.String> ModelStateFromAmount = null;
        androidx.databinding.ObservableBoolean ModelStateIsAllowed = null;
        java.lang.String ModelStateFromCurrencyGet = null;

        // 0x1fff is all thirteen bits, and every apply mask below is inside it, so when this test
        // fails no view is touched either.
        if ((dirtyFlags & 0x1fff) != 0) {


            // state is a plain field with no listener, so replacing it on the model sets no bit.
            // The new object is read only when some other bit brings a pass here, and then only by
            // the blocks whose bits are set.
            if (model != null) {
                // read model.state
                modelState = model.state;
            }


            // Each field block's mask is the all bit 0x1000, the model bit 0x800 and the field's
            // own bit. Example: only fromAccount changed, so dirtyFlags is 0x2; 0x2 & 0x1801 is 0
            // and this block is skipped, while 0x2 & 0x1802 is 0x2, so only fromAccountText is
            // updated.
            if ((dirtyFlags & 0x1801) != 0) {

                    if (modelState != null) {
                        // read model.state.fromAmount
                        ModelStateFromAmount = modelState.fromAmount;
                    }
                    // Moves listener slot 0 onto the current fromAmount observable and removes it
                    // from any previous one. With null it only unregisters, so an old state stops
                    // driving this view.
                    updateRegistration(0, ModelStateFromAmount);


                    if (ModelStateFromAmount != null) {
                        // read model.state.fromAmount.get()
                        ModelStateFromAmountGet = ModelStateFromAmount.get();
                    }
            }
            if ((dirtyFlags & 0x1802) != 0) {

                    if (modelState != null) {
                        // read model.state.fromAccount
                        modelStateFromAccount = modelState.fromAccount;
                    }
                    // Slot 1 must match case 1 in onFieldChange, which sets the bit 0x2 tested by
                    // this block's mask.
                    updateRegistration(1, modelStateFromAccount);


                    if (modelStateFromAccount != null) {
                        // read model.state.fromAccount.get()
                        ModelStateFromAccountGet = modelStateFromAccount.get();
                    }
            }
            if ((dirtyFlags & 0x1804) != 0) {

                    if (modelState != null) {
                        // read model.state.summary
                        modelStateSummary = modelState.summary;
                    }
                    updateRegistration(2, modelStateSummary);


                    if (modelStateSummary != null) {
                        // read model.state.summary.get()
                        modelSummary = modelStateSummary.get();
                    }
            }
            if ((dirtyFlags & 0x1808) != 0) {

                    if (modelState != null) {
                        // read model.state.rateLabel
                        modelStateRateLabel = modelState.rateLabel;
                    }
                    updateRegistration(3, modelStateRateLabel);


                    if (modelStateRateLabel != null) {
                        // read model.state.rateLabel.get()
                        modelRateLabel = modelStateRateLabel.get();
                    }
            }
            // enabled feeds two views with opposite inputs: secondDialog gets the value and
            // summaryText gets its negation. With no enabled field, both start from false, so
            // summaryText receives true.
            if ((dirtyFlags & 0x1810) != 0) {

                    if (modelState != null) {
                        // read model.state.enabled
                        modelStateIsEnabled = modelState.isEnabled;
                    }
                    updateRegistration(4, modelStateIsEnabled);


                    if (modelStateIsEnabled != null) {
                        // read model.state.enabled.get()
                        modelIsEnabled = modelStateIsEnabled.get();
                    }


                    // read !model.state.enabled.get()
                    modelIsEnabledView = !modelIsEnabled;
            }
            if ((dirtyFlags & 0x1820) != 0) {

                    if (modelState != null) {
                        // read model.state.bralaNia
                        modelStateIsBralaNia = modelState.isBralaNia;
                    }
                    updateRegistration(5, modelStateIsBralaNia);


                    if (modelStateIsBralaNia != null) {
                        // read model.state.bralaNia.get()
                        modelIsBralaNia = modelStateIsBralaNia.get();
                    }
            }
            if ((dirtyFlags & 0x1840) != 0) {

                    if (modelState != null) {
                        // read model.state.toAmount
                        ModelStateToAmount = modelState.toAmount;
                    }
                    updateRegistration(6, ModelStateToAmount);


                    if (ModelStateToAmount != null) {
                        // read model.state.toAmount.get()
                        ModelStateToAmountGet = ModelStateToAmount.get();
                    }
            }
            if ((dirtyFlags & 0x1880) != 0) {

                    if (modelState != null) {
                        // read model.state.allowed
                        ModelStateIsAllowed = modelState.isAllowed;
                    }
                    // allowed only feeds thirdDialog.setEnabled below, so with no allowed
                    // observable the button receives false.
                    updateRegistration(7, ModelStateIsAllowed);


                    if (ModelStateIsAllowed != null) {
                        // read model.state.allowed.get()
                        modelIsActionButtonEnabl = ModelStateIsAllowed.get();
                    }
            }
            if ((dirtyFlags & 0x1900) != 0) {

                    if (modelState != null) {
                        // read model.state.toAccount
                        modelStateToAccount = modelState.toAccount;
                    }
                    updateRegistration(8, modelStateToAccount);


                    if (modelStateToAccount != null) {
                        // read model.state.toAccount.get()
                        ModelStateToAccountGet = modelStateToAccount.get();
                    }
            }
            if ((dirtyFlags & 0x1a00) != 0) {

                    if (modelState != null) {
                        // read model.state.fromCurrency
                        modelStateFromCurrency = modelState.fromCurrency;
                    }
                    updateRegistration(9, modelStateFromCurrency);


                    if (modelStateFromCurrency != null) {
                        // read model.state.fromCurrency.get()
                        ModelStateFromCurrencyGet = modelStateFromCurrency.get();
                    }
            }
            if ((dirtyFlags & 0x1c00) != 0) {

                    if (modelState != null) {
                        // read model.state.toCurrency
                        ModelStateToCurrency = modelState.toCurrency;
                    }
                    // Slot 10 is the last of the 11 slots declared to the base constructor, so a
                    // twelfth observable would need a larger count there.
                    updateRegistration(10, ModelStateToCurrency);


                    if (ModelStateToCurrency != null) {
                        // read model.state.toCurrency.get()
                        ModelStateToCurrencyGet = ModelStateToCurrency.get();
                    }
            }
        }
        // Each write reuses the exact mask of its read step, so a view is only written on passes
        // that re-read its value. Using another mask would write the local's null or false default
        // instead.
        if ((dirtyFlags & 0x1804) != 0) {

            // TextViewBindingAdapter.setText compares with the view's current text before writing,
            // and a null text leaves the view empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, modelSummary);
        }
        if ((dirtyFlags & 0x1810) != 0) {

            // bindVisibility is passed a boolean, and summaryText and secondDialog always receive
            // opposite values.
            UiUtils.bindVisibility(this.summaryText, modelIsEnabledView);
            UiUtils.bindVisibility(this.secondDialog, modelIsEnabled);
        }
        if ((dirtyFlags & 0x1802) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fromAccountText, ModelStateFromAccountGet);
        }
        if ((dirtyFlags & 0x1801) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fromAmountText, ModelStateFromAmountGet);
        }
        // bralaNia alone drives the visibility of both amounts, both currencies and the live rate
        // label together.
        if ((dirtyFlags & 0x1820) != 0) {

            UiUtils.bindVisibility(this.fromAmountText, modelIsBralaNia);
            UiUtils.bindVisibility(this.fromCurrencyText, modelIsBralaNia);
            UiUtils.bindVisibility(this.countDownText, modelIsBralaNia);
            UiUtils.bindVisibility(this.toAmountText, modelIsBralaNia);
            UiUtils.bindVisibility(this.toCurrencyText, modelIsBralaNia);
        }
        if ((dirtyFlags & 0x1a00) != 0) {

            // fromCurrencyText gets its text here on bit 0x200 and its visibility above on bit
            // 0x20, so the two can change independently.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fromCurrencyText, ModelStateFromCurrencyGet);
        }
        if ((dirtyFlags & 0x1880) != 0) {

            // thirdDialog takes two bindings, enabled from allowed here and its text from
            // rateLabel below, and each is refreshed only by its own bit.
            this.thirdDialog.setEnabled(modelIsActionButtonEnabl);
        }
        if ((dirtyFlags & 0x1808) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdDialog, modelRateLabel);
        }
        if ((dirtyFlags & 0x1900) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toAccountText, ModelStateToAccountGet);
        }
        if ((dirtyFlags & 0x1840) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toAmountText, ModelStateToAmountGet);
        }
        if ((dirtyFlags & 0x1c00) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toCurrencyText, ModelStateToCurrencyGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.state.fromAmount
        flag 1 (0x2L): model.state.fromAccount
        flag 2 (0x4L): model.state.summary
        flag 3 (0x8L): model.state.rateLabel
        flag 4 (0x10L): model.state.enabled
        flag 5 (0x20L): model.state.bralaNia
        flag 6 (0x40L): model.state.toAmount
        flag 7 (0x80L): model.state.allowed
        flag 8 (0x100L): model.state.toAccount
        flag 9 (0x200L): model.state.fromCurrency
        flag 10 (0x400L): model.state.toCurrency
        flag 11 (0x800L): model
        flag 12 (0x1000L): all
    flag mapping end*/
}
