/*
 * Binds one account summary page to its view logic, whose title, error message, loading, error and
 * empty observables drive a status panel and an empty-text view. Each observable, and the view
 * logic itself, owns one bit in dirtyFlags. Setters and change callbacks set bits and request a
 * rebind. executeBindings then takes and clears the bits under the lock and re-reads only the
 * values whose masks match. Each pass re-registers the observables under local slots 0–4, so their
 * later changes come back through onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryViewPageViewLogic;

public class AccountSummaryPageBinding2 extends AccountSummaryPageBinding {

    /**
     * Maps the recycler's id to slot 3 of the bindings array; a view without a binding tag is
     * found only through this table.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.accountSummaryViewPageRecycler, 3);
    }

    // views
    @NonNull
    public final SGStatusPanel statusPanel;

    /**
     * Bit layout: 0x1 title, 0x2 errorMessage, 0x4 loading, 0x8 error, 0x10 empty, 0x20 view logic
     * replaced, 0x40 full invalidation. The initial -1 has every bit set, so hasPendingBindings is
     * true even before invalidateAll replaces it with 0x40.
     */
    public long dirtyFlags = -1L;

    /**
     * Scans the root for four views, slots 0–3, which the private constructor then casts by slot.
     */
    public AccountSummaryPageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private AccountSummaryPageBinding2(DataBindingComponent bindingComponent,
                                       View root,
                                       Object[] bindings) {
        // Slot 0 is the swipe-refresh root, 1 the status panel, 2 the empty text and 3 the
        // recycler; the 5 reserves one listener slot per view-state observable.
        super(bindingComponent, root, 5, (SwipeRefreshLayout) bindings[0], (SGRecyclerView) bindings[3], (SGTextView) bindings[2]);
        this.swipeRefresh.setTag(null);
        this.statusPanel = (SGStatusPanel) bindings[1];
        this.statusPanel.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass applies all values even before any view logic
        // is set.
        invalidateAll();
    }

    /**
     * Sets bit 0x20, which is part of every mask in executeBindings, so all five values are
     * re-read from the new object. Id 3 is the same variable id that setVariable accepts.
     */
    @Override
    public void setViewLogic(@Nullable AccountSummaryViewPageViewLogic viewLogic) {
        this.viewLogic = viewLogic;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags in one locked step, so a change that arrives while binding
        // runs sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final AccountSummaryViewPageViewLogic viewLogic = this.viewLogic;
        String viewLogicViewStateTitleGet = null;
        boolean viewLogicViewStateLoadingGet = false;
        boolean viewLogicViewStateEmptyGet = false;
        ObservableField<String> viewLogicViewStateTitle = null;
        boolean viewLogicViewStateErrorGet = false;
        ObservableBoolean viewLogicViewStateError = null;
        ObservableField<String> viewLogicViewStateErrorMessage = null;
        AccountSummaryViewPageViewLogic.ViewState viewLogicViewState = null;
        String viewLogicViewStateErrorMessageGet = null;
        ObservableBoolean viewLogicViewStateLoading = null;
        ObservableBoolean viewLogicViewStateEmpty = null;
        // 0x7f covers every bit, so viewState is read whenever anything is dirty. A null view
        // logic leaves it null, and every value below stays at its null or false default.
        if ((dirtyFlags & 0x7fL) != 0) {

            if (viewLogic != null) {
                // read viewLogic.viewState
                viewLogicViewState = viewLogic.viewState;
            }
        }
        // 0x61 is title, view logic and invalidate. Example: a title change sets only 0x1, so this
        // block and setStatusText run, while 0x62, 0x64, 0x68 and 0x70 each mask 0x1 to zero and
        // are skipped.
        if ((dirtyFlags & 0x61L) != 0) {

            if (viewLogicViewState != null) {
                // read viewLogic.viewState.title
                viewLogicViewStateTitle = viewLogicViewState.title;
            }
            // Moves slot 0's listener onto whatever title observable is current; a null value
            // clears the slot.
            updateRegistration(0, viewLogicViewStateTitle);


            if (viewLogicViewStateTitle != null) {
                // read viewLogic.viewState.title.get()
                viewLogicViewStateTitleGet = viewLogicViewStateTitle.get();
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {

            if (viewLogicViewState != null) {
                // read viewLogic.viewState.errorMessage
                viewLogicViewStateErrorMessage = viewLogicViewState.errorMessage;
            }
            updateRegistration(1, viewLogicViewStateErrorMessage);


            if (viewLogicViewStateErrorMessage != null) {
                // read viewLogic.viewState.errorMessage.get()
                viewLogicViewStateErrorMessageGet = viewLogicViewStateErrorMessage.get();
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {

            if (viewLogicViewState != null) {
                // read viewLogic.viewState.loading
                viewLogicViewStateLoading = viewLogicViewState.loading;
            }
            updateRegistration(2, viewLogicViewStateLoading);


            if (viewLogicViewStateLoading != null) {
                // read viewLogic.viewState.loading.get()
                viewLogicViewStateLoadingGet = viewLogicViewStateLoading.get();
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {

            if (viewLogicViewState != null) {
                // read viewLogic.viewState.error
                viewLogicViewStateError = viewLogicViewState.error;
            }
            updateRegistration(3, viewLogicViewStateError);


            if (viewLogicViewStateError != null) {
                // read viewLogic.viewState.error.get()
                viewLogicViewStateErrorGet = viewLogicViewStateError.get();
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {

            if (viewLogicViewState != null) {
                // read viewLogic.viewState.empty
                viewLogicViewStateEmpty = viewLogicViewState.empty;
            }
            updateRegistration(4, viewLogicViewStateEmpty);


            if (viewLogicViewStateEmpty != null) {
                // read viewLogic.viewState.empty.get()
                viewLogicViewStateEmptyGet = viewLogicViewStateEmpty.get();
            }
        }
        // The status panel's visibility follows the loading flag.
        if ((dirtyFlags & 0x64L) != 0) {

            UiUtils.bindVisibility(this.statusPanel, viewLogicViewStateLoadingGet);
        }
        // The panel's loading indicator follows the empty flag, not the loading flag.
        if ((dirtyFlags & 0x70L) != 0) {

            this.statusPanel.setLoadingIndicatorVisible(viewLogicViewStateEmptyGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.statusPanel.setStatusText(viewLogicViewStateTitleGet);
        }
        // The empty text shows the error message, while its visibility follows the error flag.
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.emptyText, viewLogicViewStateErrorMessageGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            UiUtils.bindVisibility(this.emptyText, viewLogicViewStateErrorGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are dropped, but 0x40 is in every mask, so
            // nothing is skipped.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration: 0 is title, 1 errorMessage, 2
     * loading, 3 error and 4 empty. Unknown slots return false and cause no rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewLogicViewStateTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewLogicViewStateErrorMessage((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewLogicViewStateLoading((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewLogicViewStateError((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewLogicViewStateEmpty((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewLogicViewStateTitle(ObservableField<String> viewLogicViewStateTitle, int fieldId) {
        // Only fieldId 0 marks the value dirty, and returning true lets the base class schedule a
        // rebind. The other four handlers repeat this with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewLogicViewStateErrorMessage(ObservableField<String> viewLogicViewStateErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewLogicViewStateLoading(ObservableBoolean viewLogicViewStateLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewLogicViewStateError(ObservableBoolean viewLogicViewStateError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewLogicViewStateEmpty(ObservableBoolean viewLogicViewStateEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only variable id 3 is accepted; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewLogic((AccountSummaryViewPageViewLogic) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
