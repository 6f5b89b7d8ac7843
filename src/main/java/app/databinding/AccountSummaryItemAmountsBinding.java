/*
 * Binds the amounts section of an account summary item to an AccountSummaryViewModel, copying
 * eighteen observable texts, colours, visibilities and one icon from its summaryObservables into
 * the item's views, and routes two click sources back to that view model. Change tracking lives in
 * one long bit mask, mDirtyFlags. Setters, field-change callbacks and invalidateAll set bits under
 * the object's lock. executeBindings then takes and clears the mask, re-reads only the observables
 * whose bits are set, and updates only the views those observables feed. Each observable it reads
 * is also registered under its local id, so a later set on it returns through onFieldChange and
 * marks just its own bit.
 */
package app.databinding;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.accounts.summary.AccountSummaryViewModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import ui.click.ClickForwarder;

/**
 * Extends ActionDetailsBinding, from which the view fields and mActionDetailsViewModel used below
 * are inherited. Implements ClickForwarder.ClickCallback so both click listeners built in the
 * constructor forward into onItemClick with their source id.
 */
public class AccountSummaryItemAmountsBinding extends ActionDetailsBinding implements ClickForwarder.ClickCallback {
    
    /**
     * Maps layout view ids with no binding expression to fixed slots 16 to 21 in the array that
     * mapBindings fills, so the constructor can pick them out by index. It is filled once by the
     * static initializer below, before any instance is built.
     */
    @Nullable
    public static final SparseIntArray rolloverViewIndices = new SparseIntArray();
    
    static {
        // Slot numbers here must match the casts in the private constructor: slot 16 is cast to
        // FrameLayout, 17 and 19 to LinearLayout, 18 to RelativeLayout, 20 to View and 21 to
        // TextView. Changing a view's type in the layout means changing both places.
        rolloverViewIndices.put(R.id.AccountSummaryItemAmounts_RolloverInstructionGap, 16);
        rolloverViewIndices.put(R.id.AccountSummaryItemAmounts_RolloverInstructionDetailsContainer, 17);
        rolloverViewIndices.put(R.id.AccountSummaryItemAmounts_AmountsRow, 18);
        rolloverViewIndices.put(R.id.AccountSummaryItemAmounts_RightContainer, 19);
        rolloverViewIndices.put(R.id.AccountSummaryItemAmounts_AmountsViewMiddlePoint, 20);
        rolloverViewIndices.put(R.id.AccountSummaryItemAmounts_RolloverInstructionHeaderText, 21);
    }
    // dirty flags: one bit per observable, 0x40000 for the view model, 0x80000 for a full rebind
    public long mDirtyFlags = -1L;
    /**
     * Listener with source id 1, built once in the constructor and reused for the life of the
     * binding. executeBindings attaches it to headerRow only on a full-rebind pass.
     */
    @Nullable
    public final View.OnClickListener shareClickListener;
    /**
     * Listener with source id 2, attached to primaryButton on a full-rebind pass. Its branch in
     * onItemClick performs no action.
     */
    @Nullable
    public final View.OnClickListener detailsClickListener;
    
    /**
     * Finds the layout's views under root and hands them to the private constructor as an array of
     * slots, so callers only need the inflated root.
     */
    public AccountSummaryItemAmountsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the total slot count: slots 16 to 21 come from rolloverViewIndices and the lower
        // slots from the layout's binding tags. The null argument means no included layouts are
        // mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, rolloverViewIndices));
    }
    /**
     * Receives the filled slot array and wires each slot into the typed view fields of the base
     * class.
     */
    private AccountSummaryItemAmountsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 18 is the number of local field ids the base class tracks, one per observable handled in
        // onFieldChange (0 to 17). The slot casts that follow must stay in the base constructor's
        // parameter order, or a view lands in the wrong field or fails its cast.
        super(bindingComponent, root, 18
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[4]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.view.View) bindings[20]
            , (android.widget.LinearLayout) bindings[8]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[10]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[9]
            , (nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo) bindings[15]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[7]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[14]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.TextView) bindings[21]
            );
        // mapBindings located these views through their tags. Each tag is cleared once the view is
        // held in a field.
        this.headerText.setTag(null);
        this.subtitleText.setTag(null);
        this.headerRow.setTag(null);
        this.headerText.setTag(null);
        this.subtitleText.setTag(null);
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        this.primaryButton.setTag(null);
        this.leftColumn.setTag(null);
        this.rightColumn.setTag(null);
        this.amountText.setTag(null);
        this.dateText.setTag(null);
        this.footerContainer.setTag(null);
        this.statusText.setTag(null);
        this.referenceText.setTag(null);
        this.iconView.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding on that root returns
        // this object.
        setRootTag(root);
        // listeners
        shareClickListener = new ClickForwarder(this, 1);
        // The ids 1 and 2 are the sourceId values that onItemClick switches on. A new listener
        // needs an unused id and a matching case there.
        detailsClickListener = new ClickForwarder(this, 2);
        // Must come last, after both listeners exist. The first executeBindings attaches them
        // under the full-rebind bit that this call sets.
        invalidateAll();
    }
    
    /**
     * Marks everything for rebinding and schedules a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the mask instead of OR-ing into it. Every per-field test in
                // executeBindings includes 0x80000, so this single bit still re-reads all eighteen
                // observables, rebinds every view and reattaches both listeners.
                mDirtyFlags = 0x80000L;
        }
        // Called after the lock is released, so the lock covers only the mask update and not the
        // scheduling of executeBindings.
        requestRebind();
    }
    
    /**
     * Reports whether a pass is still owed. Any set bit, from a field change, a model swap or a
     * full invalidation, counts.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers use, so a bit set on another thread is seen
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only variable id 3, the view model, belongs to this layout. Any other id returns false so
     * the caller can tell the variable was not applied. A non-null value of another type fails the
     * cast. A null value is accepted and clears the model.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setActionDetailsViewModel((AccountSummaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    /**
     * Stores the new model and flags a model swap for the next pass.
     */
    @Override
    public void setActionDetailsViewModel(@Nullable AccountSummaryViewModel actionDetailsViewModel) {
        this.mActionDetailsViewModel = actionDetailsViewModel;
        synchronized(this) {
            // Bit 0x40000 is part of every 0xc0000|bit test in executeBindings. For example,
            // swapping models makes the next pass re-read all eighteen observables from the new
            // summaryObservables and re-register each one, which moves the listeners off the old
            // model's fields. The full-rebind bit is not set, so the click listeners are not
            // reattached; they do not depend on the model.
            mDirtyFlags |= 0x40000L;
        }
        // Notifies callbacks registered on this binding that variable 3 changed, using the same id
        // that setVariable accepts.
        notifyPropertyChanged(3);
        // Schedules executeBindings so the new model reaches the views.
        super.requestRebind();
    }
    
    /**
     * localFieldId is the slot under which executeBindings registered the observable, the first
     * argument of updateRegistration. Returning true tells the base class to schedule a rebind.
     * Ids here, bits in the handlers and masks in executeBindings must stay in step: local id n
     * always maps to bit 1 << n. For example, local id 6 sets 0x40 and is tested by mask 0xc0040.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionDetailsViewModelSummaryObservablesBalanceAlternateTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeActionDetailsViewModelSummaryObservablesBalanceVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeActionDetailsViewModelSummaryObservablesSingleAmountVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeActionDetailsViewModelSummaryObservablesAccountDetailsVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeActionDetailsViewModelSummaryObservablesCurrentAmountText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeActionDetailsViewModelSummaryObservablesAmountColor((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeActionDetailsViewModelSummaryObservablesAmountText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeActionDetailsViewModelSummaryObservablesEmptyVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeActionDetailsViewModelSummaryObservablesAvailableTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeActionDetailsViewModelSummaryObservablesPrimaryVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeActionDetailsViewModelSummaryObservablesBalanceTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeActionDetailsViewModelSummaryObservablesIconDrawable((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 12 :
                return onChangeActionDetailsViewModelSummaryObservablesAccountTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeActionDetailsViewModelSummaryObservablesTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeActionDetailsViewModelSummaryObservablesBalanceTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeActionDetailsViewModelSummaryObservablesSubtitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeActionDetailsViewModelSummaryObservablesAvailableAmountText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeActionDetailsViewModelSummaryObservablesSecondaryVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        // An unknown local id reports no change, so no pass is requested.
        return false;
    }
    /**
     * Local id 0, bit 0x1, feeds valueText's text. Every handler follows this shape. fieldId 0 is
     * what ObservableField and ObservableInt report when their value is set. Any other fieldId is
     * ignored and returns false, so no rebind follows.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesBalanceAlternateTitle(androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesBalanceAlternateTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 1, bit 0x2, feeds rightColumn's visibility.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesBalanceVisibility(androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesBalanceVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 2, bit 0x4, feeds subtitleText's visibility.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesSingleAmountVisibility(androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesSingleAmountVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 3, bit 0x8, feeds iconView's visibility.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesAccountDetailsVisibility(androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesAccountDetailsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 4, bit 0x10, feeds amountText's text.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesCurrentAmountText(androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesCurrentAmountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 5, bit 0x20, feeds labelText's text colour.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesAmountColor(androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesAmountColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 6, bit 0x40, feeds labelText's text. labelText has two inputs, text and colour,
     * each with its own bit, so either can change alone.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesAmountText(androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesAmountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 7, bit 0x80, feeds primaryButton's visibility.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesEmptyVisibility(androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesEmptyVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 8, bit 0x100, feeds referenceText's text.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesAvailableTitle(androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesAvailableTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 9, bit 0x200, feeds headerText's visibility.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesPrimaryVisibility(androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesPrimaryVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 10, bit 0x400, feeds subtitleText's text colour.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesBalanceTextColor(androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesBalanceTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 11, bit 0x800, feeds the end drawable of subtitleText. subtitleText takes four
     * inputs in all: this drawable, its text, its colour and its visibility.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesIconDrawable(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> actionDetailsViewModelSummaryObservablesIconDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 12, bit 0x1000, feeds headerText's text.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesAccountTitle(androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesAccountTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 13, bit 0x2000, feeds primaryButton's text.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesTitleText(androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 14, bit 0x4000, feeds dateText's text.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesBalanceTitle(androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesBalanceTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 15, bit 0x8000, feeds subtitleText's text.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesSubtitleText(androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 16, bit 0x10000, feeds statusText's text.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesAvailableAmountText(androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesAvailableAmountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 17, bit 0x20000, the highest per-field bit, feeds footerContainer's visibility. A
     * new observable would take local id 18 and bit 0x40000, which would collide with the
     * model-swap bit, so the model-swap and full-rebind bits would have to move as well.
     */
    private boolean onChangeActionDetailsViewModelSummaryObservablesSecondaryVisibility(androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesSecondaryVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Runs one binding pass. It reads only the observables whose bits are set, registers each one
     * read, and then writes only the views those reads feed.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock. A change that arrives while the pass runs sets
        // a fresh bit and leads to another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at null or 0. When the model or summaryObservables is null, text
        // bindings receive null and int bindings receive 0. As a visibility, 0 equals
        // View.VISIBLE, so with no model the views driven by visibility observables are shown.
        int actionDetailsViewModelSummaryObservablesBalanceVisibilityGet = 0;
        java.lang.String actionDetailsViewModelSummaryObservablesBalanceAlternateTitleGet = null;
        android.graphics.drawable.Drawable actionDetailsViewModelSummaryObservablesIconDrawableGet = null;
        java.lang.String actionDetailsViewModelSummaryObservablesCurrentAmountTextGet = null;
        int actionDetailsViewModelSummaryObservablesAmountColorGet = 0;
        java.lang.String actionDetailsViewModelSummaryObservablesAmountTextGet = null;
        java.lang.String actionDetailsViewModelSummaryObservablesTitleTextGet = null;
        int actionDetailsViewModelSummaryObservablesPrimaryVisibilityGet = 0;
        java.lang.String actionDetailsViewModelSummaryObservablesBalanceTitleGet = null;
        int actionDetailsViewModelSummaryObservablesAccountDetailsVisibilityGet = 0;
        java.lang.String actionDetailsViewModelSummaryObservablesSubtitleTextGet = null;
        java.lang.String actionDetailsViewModelSummaryObservablesAvailableAmountTextGet = null;
        int actionDetailsViewModelSummaryObservablesBalanceTextColorGet = 0;
        java.lang.String actionDetailsViewModelSummaryObservablesAccountTitleGet = null;
        java.lang.String actionDetailsViewModelSummaryObservablesAvailableTitleGet = null;
        int actionDetailsViewModelSummaryObservablesSingleAmountVisibilityGet = 0;
        int actionDetailsViewModelSummaryObservablesEmptyVisibilityGet = 0;
        int actionDetailsViewModelSummaryObservablesSecondaryVisibilityGet = 0;
        AccountSummaryViewModel.SummaryObservables actionDetailsViewModelSummaryObservables = null;
        // The model field is read once into a local, so the whole pass works from one reference
        // even if setActionDetailsViewModel runs meanwhile.
        AccountSummaryViewModel actionDetailsViewModel = mActionDetailsViewModel;
        androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesBalanceVisibility = null;
        androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesSingleAmountVisibility = null;
        androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesAccountDetailsVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesCurrentAmountText1 = null;
        androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesAmountColor1 = null;
        androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesAmountText1 = null;
        androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesEmptyVisibility1 = null;
        androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesAvailableTitle1 = null;
        androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesPrimaryVisibility1 = null;
        androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesBalanceTextColor1 = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> actionDetailsViewModelSummaryObservablesIconDrawable1 = null;
        androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesAccountTitle1 = null;
        androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesTitleText1 = null;
        androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesBalanceTitle1 = null;
        androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesSubtitleText1 = null;
        androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesAvailableAmountText1 = null;
        androidx.databinding.ObservableField<java.lang.String> actionDetailsViewModelSummaryObservablesBalanceAlternateTitle1 = null;
        androidx.databinding.ObservableInt actionDetailsViewModelSummaryObservablesSecondaryVisibility = null;
    
        // 0xfffff covers all twenty bits in use: 18 field bits, the model-swap bit and the
        // full-rebind bit. Any set bit needs summaryObservables. Example: amountColor.set arrives
        // as onFieldChange(5, ..., 0), which sets 0x20. Here 0x20 & 0xfffff is non-zero; below,
        // only the 0xc0020 block re-reads, and only labelText's colour is written.
        if ((dirtyFlags & 0xfffffL) != 0) {
    
                // A null model leaves summaryObservables null, so each block below works with a
                // null observable and keeps its default value.
                if (actionDetailsViewModel != null) {
                    // read actionDetailsViewModel.summaryObservables
                    actionDetailsViewModelSummaryObservables = actionDetailsViewModel.summaryObservables;
                }
    
            // 0xc0001 is the full-rebind bit, the model-swap bit and this field's own bit 0x1. A
            // lone change to any other observable skips this block.
            if ((dirtyFlags & 0xc0001L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.balanceAlternateTitle
                        actionDetailsViewModelSummaryObservablesBalanceAlternateTitle1 = actionDetailsViewModelSummaryObservables.balanceAlternateTitle;
                    }
                    // Runs even when the observable is null. In that case updateRegistration drops
                    // whatever listener was held under local id 0, so an observable left behind by
                    // an old model stops triggering passes.
                    updateRegistration(0, actionDetailsViewModelSummaryObservablesBalanceAlternateTitle1);
    
                    // get() is called only on a non-null observable. Otherwise the text stays
                    // null.
                    if (actionDetailsViewModelSummaryObservablesBalanceAlternateTitle1 != null) {
                        // read actionDetailsViewModel.summaryObservables.balanceAlternateTitle.get()
                        actionDetailsViewModelSummaryObservablesBalanceAlternateTitleGet = actionDetailsViewModelSummaryObservablesBalanceAlternateTitle1.get();
                    }
            }
            // Same pattern for local id 1 with mask 0xc0002. The int default of 0 stays when the
            // observable is absent.
            if ((dirtyFlags & 0xc0002L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.balanceVisibility
                        actionDetailsViewModelSummaryObservablesBalanceVisibility = actionDetailsViewModelSummaryObservables.balanceVisibility;
                    }
                    updateRegistration(1, actionDetailsViewModelSummaryObservablesBalanceVisibility);
    
                    if (actionDetailsViewModelSummaryObservablesBalanceVisibility != null) {
                        // read actionDetailsViewModel.summaryObservables.balanceVisibility.get()
                        actionDetailsViewModelSummaryObservablesBalanceVisibilityGet = actionDetailsViewModelSummaryObservablesBalanceVisibility.get();
                    }
            }
            // Local id 2, mask 0xc0004.
            if ((dirtyFlags & 0xc0004L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.singleAmountVisibility
                        actionDetailsViewModelSummaryObservablesSingleAmountVisibility = actionDetailsViewModelSummaryObservables.singleAmountVisibility;
                    }
                    updateRegistration(2, actionDetailsViewModelSummaryObservablesSingleAmountVisibility);
    
                    if (actionDetailsViewModelSummaryObservablesSingleAmountVisibility != null) {
                        // read actionDetailsViewModel.summaryObservables.singleAmountVisibility.get()
                        actionDetailsViewModelSummaryObservablesSingleAmountVisibilityGet = actionDetailsViewModelSummaryObservablesSingleAmountVisibility.get();
                    }
            }
            // Local id 3, mask 0xc0008.
            if ((dirtyFlags & 0xc0008L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.accountDetailsVisibility
                        actionDetailsViewModelSummaryObservablesAccountDetailsVisibility = actionDetailsViewModelSummaryObservables.accountDetailsVisibility;
                    }
                    updateRegistration(3, actionDetailsViewModelSummaryObservablesAccountDetailsVisibility);
    
                    if (actionDetailsViewModelSummaryObservablesAccountDetailsVisibility != null) {
                        // read actionDetailsViewModel.summaryObservables.accountDetailsVisibility.get()
                        actionDetailsViewModelSummaryObservablesAccountDetailsVisibilityGet = actionDetailsViewModelSummaryObservablesAccountDetailsVisibility.get();
                    }
            }
            // Local id 4, mask 0xc0010.
            if ((dirtyFlags & 0xc0010L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.currentAmountText
                        actionDetailsViewModelSummaryObservablesCurrentAmountText1 = actionDetailsViewModelSummaryObservables.currentAmountText;
                    }
                    updateRegistration(4, actionDetailsViewModelSummaryObservablesCurrentAmountText1);
    
                    if (actionDetailsViewModelSummaryObservablesCurrentAmountText1 != null) {
                        // read actionDetailsViewModel.summaryObservables.currentAmountText.get()
                        actionDetailsViewModelSummaryObservablesCurrentAmountTextGet = actionDetailsViewModelSummaryObservablesCurrentAmountText1.get();
                    }
            }
            // Local id 5, mask 0xc0020. Without an observable, colour 0 is passed to
            // setTextColourResource.
            if ((dirtyFlags & 0xc0020L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.amountColor
                        actionDetailsViewModelSummaryObservablesAmountColor1 = actionDetailsViewModelSummaryObservables.amountColor;
                    }
                    updateRegistration(5, actionDetailsViewModelSummaryObservablesAmountColor1);
    
                    if (actionDetailsViewModelSummaryObservablesAmountColor1 != null) {
                        // read actionDetailsViewModel.summaryObservables.amountColor.get()
                        actionDetailsViewModelSummaryObservablesAmountColorGet = actionDetailsViewModelSummaryObservablesAmountColor1.get();
                    }
            }
            // Local id 6, mask 0xc0040.
            if ((dirtyFlags & 0xc0040L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.amountText
                        actionDetailsViewModelSummaryObservablesAmountText1 = actionDetailsViewModelSummaryObservables.amountText;
                    }
                    updateRegistration(6, actionDetailsViewModelSummaryObservablesAmountText1);
    
                    if (actionDetailsViewModelSummaryObservablesAmountText1 != null) {
                        // read actionDetailsViewModel.summaryObservables.amountText.get()
                        actionDetailsViewModelSummaryObservablesAmountTextGet = actionDetailsViewModelSummaryObservablesAmountText1.get();
                    }
            }
            // Local id 7, mask 0xc0080.
            if ((dirtyFlags & 0xc0080L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.emptyVisibility
                        actionDetailsViewModelSummaryObservablesEmptyVisibility1 = actionDetailsViewModelSummaryObservables.emptyVisibility;
                    }
                    updateRegistration(7, actionDetailsViewModelSummaryObservablesEmptyVisibility1);
    
                    if (actionDetailsViewModelSummaryObservablesEmptyVisibility1 != null) {
                        // read actionDetailsViewModel.summaryObservables.emptyVisibility.get()
                        actionDetailsViewModelSummaryObservablesEmptyVisibilityGet = actionDetailsViewModelSummaryObservablesEmptyVisibility1.get();
                    }
            }
            // Local id 8, mask 0xc0100.
            if ((dirtyFlags & 0xc0100L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.availableTitle
                        actionDetailsViewModelSummaryObservablesAvailableTitle1 = actionDetailsViewModelSummaryObservables.availableTitle;
                    }
                    updateRegistration(8, actionDetailsViewModelSummaryObservablesAvailableTitle1);
    
                    if (actionDetailsViewModelSummaryObservablesAvailableTitle1 != null) {
                        // read actionDetailsViewModel.summaryObservables.availableTitle.get()
                        actionDetailsViewModelSummaryObservablesAvailableTitleGet = actionDetailsViewModelSummaryObservablesAvailableTitle1.get();
                    }
            }
            // Local id 9, mask 0xc0200.
            if ((dirtyFlags & 0xc0200L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.primaryVisibility
                        actionDetailsViewModelSummaryObservablesPrimaryVisibility1 = actionDetailsViewModelSummaryObservables.primaryVisibility;
                    }
                    updateRegistration(9, actionDetailsViewModelSummaryObservablesPrimaryVisibility1);
    
                    if (actionDetailsViewModelSummaryObservablesPrimaryVisibility1 != null) {
                        // read actionDetailsViewModel.summaryObservables.primaryVisibility.get()
                        actionDetailsViewModelSummaryObservablesPrimaryVisibilityGet = actionDetailsViewModelSummaryObservablesPrimaryVisibility1.get();
                    }
            }
            // Local id 10, mask 0xc0400.
            if ((dirtyFlags & 0xc0400L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.balanceTextColor
                        actionDetailsViewModelSummaryObservablesBalanceTextColor1 = actionDetailsViewModelSummaryObservables.balanceTextColor;
                    }
                    updateRegistration(10, actionDetailsViewModelSummaryObservablesBalanceTextColor1);
    
                    if (actionDetailsViewModelSummaryObservablesBalanceTextColor1 != null) {
                        // read actionDetailsViewModel.summaryObservables.balanceTextColor.get()
                        actionDetailsViewModelSummaryObservablesBalanceTextColorGet = actionDetailsViewModelSummaryObservablesBalanceTextColor1.get();
                    }
            }
            // Local id 11, mask 0xc0800. The drawable stays null when the observable or its value
            // is absent.
            if ((dirtyFlags & 0xc0800L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.iconDrawable
                        actionDetailsViewModelSummaryObservablesIconDrawable1 = actionDetailsViewModelSummaryObservables.iconDrawable;
                    }
                    updateRegistration(11, actionDetailsViewModelSummaryObservablesIconDrawable1);
    
                    if (actionDetailsViewModelSummaryObservablesIconDrawable1 != null) {
                        // read actionDetailsViewModel.summaryObservables.iconDrawable.get()
                        actionDetailsViewModelSummaryObservablesIconDrawableGet = actionDetailsViewModelSummaryObservablesIconDrawable1.get();
                    }
            }
            // Local id 12, mask 0xc1000.
            if ((dirtyFlags & 0xc1000L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.accountTitle
                        actionDetailsViewModelSummaryObservablesAccountTitle1 = actionDetailsViewModelSummaryObservables.accountTitle;
                    }
                    updateRegistration(12, actionDetailsViewModelSummaryObservablesAccountTitle1);
    
                    if (actionDetailsViewModelSummaryObservablesAccountTitle1 != null) {
                        // read actionDetailsViewModel.summaryObservables.accountTitle.get()
                        actionDetailsViewModelSummaryObservablesAccountTitleGet = actionDetailsViewModelSummaryObservablesAccountTitle1.get();
                    }
            }
            // Local id 13, mask 0xc2000.
            if ((dirtyFlags & 0xc2000L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.titleText
                        actionDetailsViewModelSummaryObservablesTitleText1 = actionDetailsViewModelSummaryObservables.titleText;
                    }
                    updateRegistration(13, actionDetailsViewModelSummaryObservablesTitleText1);
    
                    if (actionDetailsViewModelSummaryObservablesTitleText1 != null) {
                        // read actionDetailsViewModel.summaryObservables.titleText.get()
                        actionDetailsViewModelSummaryObservablesTitleTextGet = actionDetailsViewModelSummaryObservablesTitleText1.get();
                    }
            }
            // Local id 14, mask 0xc4000.
            if ((dirtyFlags & 0xc4000L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.balanceTitle
                        actionDetailsViewModelSummaryObservablesBalanceTitle1 = actionDetailsViewModelSummaryObservables.balanceTitle;
                    }
                    updateRegistration(14, actionDetailsViewModelSummaryObservablesBalanceTitle1);
    
                    if (actionDetailsViewModelSummaryObservablesBalanceTitle1 != null) {
                        // read actionDetailsViewModel.summaryObservables.balanceTitle.get()
                        actionDetailsViewModelSummaryObservablesBalanceTitleGet = actionDetailsViewModelSummaryObservablesBalanceTitle1.get();
                    }
            }
            // Local id 15, mask 0xc8000.
            if ((dirtyFlags & 0xc8000L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.subtitleText
                        actionDetailsViewModelSummaryObservablesSubtitleText1 = actionDetailsViewModelSummaryObservables.subtitleText;
                    }
                    updateRegistration(15, actionDetailsViewModelSummaryObservablesSubtitleText1);
    
                    if (actionDetailsViewModelSummaryObservablesSubtitleText1 != null) {
                        // read actionDetailsViewModel.summaryObservables.subtitleText.get()
                        actionDetailsViewModelSummaryObservablesSubtitleTextGet = actionDetailsViewModelSummaryObservablesSubtitleText1.get();
                    }
            }
            // 0xd0000 is 0xc0000 combined with bit 0x10000 for local id 16, the same rule as the
            // other blocks written as one constant.
            if ((dirtyFlags & 0xd0000L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.availableAmountText
                        actionDetailsViewModelSummaryObservablesAvailableAmountText1 = actionDetailsViewModelSummaryObservables.availableAmountText;
                    }
                    updateRegistration(16, actionDetailsViewModelSummaryObservablesAvailableAmountText1);
    
                    if (actionDetailsViewModelSummaryObservablesAvailableAmountText1 != null) {
                        // read actionDetailsViewModel.summaryObservables.availableAmountText.get()
                        actionDetailsViewModelSummaryObservablesAvailableAmountTextGet = actionDetailsViewModelSummaryObservablesAvailableAmountText1.get();
                    }
            }
            // 0xe0000 is 0xc0000 combined with bit 0x20000 for local id 17.
            if ((dirtyFlags & 0xe0000L) != 0) {
    
                    if (actionDetailsViewModelSummaryObservables != null) {
                        // read actionDetailsViewModel.summaryObservables.secondaryVisibility
                        actionDetailsViewModelSummaryObservablesSecondaryVisibility = actionDetailsViewModelSummaryObservables.secondaryVisibility;
                    }
                    updateRegistration(17, actionDetailsViewModelSummaryObservablesSecondaryVisibility);
    
                    if (actionDetailsViewModelSummaryObservablesSecondaryVisibility != null) {
                        // read actionDetailsViewModel.summaryObservables.secondaryVisibility.get()
                        actionDetailsViewModelSummaryObservablesSecondaryVisibilityGet = actionDetailsViewModelSummaryObservablesSecondaryVisibility.get();
                    }
            }
        }
        // Each view write uses the same mask as the read that feeds it. A view is touched only
        // when its value was just read, and views whose bits are clear keep their previous
        // content.
        if ((dirtyFlags & 0xc1000L) != 0) {
            TextViewBindingAdapter.setText(this.headerText, actionDetailsViewModelSummaryObservablesAccountTitleGet);
        }
        if ((dirtyFlags & 0xc0800L) != 0) {
            // Sets the drawable at the end of subtitleText. A null drawable from a missing
            // observable is passed through unchanged.
            TextViewBindingAdapter.setDrawableEnd(this.subtitleText, actionDetailsViewModelSummaryObservablesIconDrawableGet);
        }
        if ((dirtyFlags & 0xc8000L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, actionDetailsViewModelSummaryObservablesSubtitleTextGet);
        }
        if ((dirtyFlags & 0xc0400L) != 0) {
            // Takes the int from balanceTextColor and hands it to the view's own
            // setTextColourResource.
            this.subtitleText.setTextColourResource(actionDetailsViewModelSummaryObservablesBalanceTextColorGet);
        }
        // Only the full-rebind bit attaches listeners. The listener objects are fixed at
        // construction, so a model swap or a field change has no reason to reattach them.
        if ((dirtyFlags & 0x80000L) != 0) {
            this.headerRow.setOnClickListener(shareClickListener);
            this.primaryButton.setOnClickListener(detailsClickListener);
        }
        if ((dirtyFlags & 0xc0200L) != 0) {
            // headerText's visibility comes from primaryVisibility. Its text is written separately
            // at the 0xc1000 test above.
            this.headerText.setVisibility(actionDetailsViewModelSummaryObservablesPrimaryVisibilityGet);
        }
        if ((dirtyFlags & 0xc0004L) != 0) {
            this.subtitleText.setVisibility(actionDetailsViewModelSummaryObservablesSingleAmountVisibilityGet);
        }
        if ((dirtyFlags & 0xc0040L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, actionDetailsViewModelSummaryObservablesAmountTextGet);
        }
        if ((dirtyFlags & 0xc0020L) != 0) {
            // labelText's colour comes from amountColor. Its text comes from amountText at the
            // 0xc0040 test just above.
            this.labelText.setTextColourResource(actionDetailsViewModelSummaryObservablesAmountColorGet);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, actionDetailsViewModelSummaryObservablesBalanceAlternateTitleGet);
        }
        if ((dirtyFlags & 0xc0080L) != 0) {
            // primaryButton's visibility comes from emptyVisibility. Its text comes from titleText
            // in the next block.
            this.primaryButton.setVisibility(actionDetailsViewModelSummaryObservablesEmptyVisibilityGet);
        }
        if ((dirtyFlags & 0xc2000L) != 0) {
            TextViewBindingAdapter.setText(this.primaryButton, actionDetailsViewModelSummaryObservablesTitleTextGet);
        }
        if ((dirtyFlags & 0xc0002L) != 0) {
            this.rightColumn.setVisibility(actionDetailsViewModelSummaryObservablesBalanceVisibilityGet);
        }
        if ((dirtyFlags & 0xc0010L) != 0) {
            TextViewBindingAdapter.setText(this.amountText, actionDetailsViewModelSummaryObservablesCurrentAmountTextGet);
        }
        if ((dirtyFlags & 0xc4000L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, actionDetailsViewModelSummaryObservablesBalanceTitleGet);
        }
        if ((dirtyFlags & 0xe0000L) != 0) {
            // The footer container is shown or hidden as a whole by secondaryVisibility.
            this.footerContainer.setVisibility(actionDetailsViewModelSummaryObservablesSecondaryVisibilityGet);
        }
        if ((dirtyFlags & 0xd0000L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, actionDetailsViewModelSummaryObservablesAvailableAmountTextGet);
        }
        if ((dirtyFlags & 0xc0100L) != 0) {
            TextViewBindingAdapter.setText(this.referenceText, actionDetailsViewModelSummaryObservablesAvailableTitleGet);
        }
        if ((dirtyFlags & 0xc0008L) != 0) {
            // iconView is only shown or hidden here. Its image is never set by this binding.
            this.iconView.setVisibility(actionDetailsViewModelSummaryObservablesAccountDetailsVisibilityGet);
        }
    }
    
    /**
     * Receives clicks from both ClickForwarder listeners. sourceId identifies which listener
     * fired, and the clicked view argument is not used.
     */
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        
        switch(sourceId) {
            case 1: {
                // The model is read at tap time, not at bind time, so a tap reaches whichever
                // model is current. With no model the tap does nothing.
                AccountSummaryViewModel actionDetailsViewModel = mActionDetailsViewModel;
                if (actionDetailsViewModel != null) {
                    // share the account number of the shown account, if it can be shared
                    String accountId = actionDetailsViewModel.accountId;
                    // The account is looked up by id through the model's sessionProvider. A null
                    // id skips the lookup and leaves the account null.
                    Account account;
                    if (accountId != null) {
                        account = actionDetailsViewModel.sessionProvider.getAccountById(accountId);
                    } else {
                        account = null;
                    }
                    // The event is tracked and the intent started only when the account is found
                    // and the share check (isFundsTransferTo) allows it. Otherwise the tap has no effect.
                    if (account != null && actionDetailsViewModel.accountDetailsProvider.isFundsTransferTo(account)) {
                        // The intent is built only after the account is found and the check
                        // passes, so createTransferIntent never receives null from this path.
                        Intent intent = actionDetailsViewModel.accountDetailsProvider.createTransferIntent(account);
                        // The analytics event is recorded before the intent is handed to the
                        // model's target to open.
                        actionDetailsViewModel.analyticsProvider.trackEvent("Account Details", "Share Account Number");
                        actionDetailsViewModel.target.openIntent(intent);
                    }
                }
                // Without this break, a tap from listener 1 would fall into the branch for source
                // 2.
                break;
            }
            case 2: {
                // no action is bound to the details button
                break;
            }
        }
    }
}
