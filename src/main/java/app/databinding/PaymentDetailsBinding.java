/*
 * Binds a PendingTransactionPresenter's view state to an inherited status panel and card
 * container. Two registered observables and the viewModel setter mark bits in dirtyFlags and
 * request a rebind; executeBindings takes and clears the bits and updates only the matching views.
 * Bit 0x1 is the panel's visibility, 0x2 the cell list, 0x4 a new presenter and 0x8 a full
 * invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import app.payment.details.view.PaymentDetailsViewModel;
import transaction.detail.screen.PendingTransactionPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainer;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui.PaymentDetailsStatusPanel;

/**
 * The binder for the payment details layout.
 */
public class PaymentDetailsBinding extends PaymentDetailsBinding5 {

    @Nullable
    public static final SparseIntArray viewIdToIndex;

    static {
        // Maps the linear layout's view id to slot 3, so mapBindings finds that view by id; slots
        // 0 to 2 come from tagged views.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.transaction_details_item_linear, 3);
    }

    public long dirtyFlags = -1L;

    public PaymentDetailsBinding(@Nullable DataBindingComponent bindingComponent,
                                  @NonNull View view) {
        // Four views are collected; the private constructor casts slots 0 to 3 to scroll view,
        // card container, status panel and linear layout.
        this(bindingComponent, view,
            mapBindings(bindingComponent, view, 4,
                null, viewIdToIndex));
    }

    private PaymentDetailsBinding(DataBindingComponent bindingComponent,
                                  View view, Object[] bindings) {
        // Two local fields are reserved, one for the visibility int and one for the cell list.
        super(bindingComponent,
            view,
            2,
            (ScrollView) bindings[0],
            (SGCellCardContainer) bindings[1],
            (PaymentDetailsStatusPanel) bindings[2],
            (LinearLayout) bindings[3]);
        // Only the three tagged views have their tags cleared; the linear layout was found by its
        // id.
        this.scrollView.setTag(null);
        this.cardContainer.setTag(null);
        this.statusPanel.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable PendingTransactionPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is in all three view masks, so a new presenter refreshes every view.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared under the lock, so changes signalled during this pass are kept for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PendingTransactionPresenter presenter = viewModel;
        // These defaults hold when there is no presenter or view state; cellVisibility 0 equals
        // View.VISIBLE, so the panel is then shown.
        int cellVisibility = 0;
        ObservableList<SGCellModel> cellModels = null;
        PaymentDetailsViewModel observableState = null;

        if ((dirtyFlags & 0xfL) != 0) {

            PendingTransactionPresenter.PendingViewState viewState = null;
            if (presenter != null) {
                viewState = presenter.viewState;
            }

            // 0xd is visibility (0x1), presenter (0x4) and invalidate (0x8); a visibility-only
            // change runs just this block and setVisibility.
            if ((dirtyFlags & 0xdL) != 0) {

                ObservableInt visibility = null;
                if (viewState != null) {
                    visibility = viewState.pendingInformationVisibility;
                }
                updateRegistration(0, visibility);
                if (visibility != null) {
                    cellVisibility = visibility.get();
                }
            }

            // The pending information model is never registered, so 0xc holds only the presenter
            // and invalidate bits, and a new model object is picked up only after setViewModel or
            // invalidateAll.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewState != null) {
                    observableState = viewState.pendingInformationModel;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewState != null) {
                    cellModels = viewState.cellModels;
                }
                // Registers the list in slot 1, or unregisters it when null, so list changes reach
                // onFieldChange.
                updateRegistration(1, cellModels);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            cardContainer.setFlexiDataSource(cellModels);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            statusPanel.setVisibility(cellVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            statusPanel.setStatusPanelModel(observableState);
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
            // 0x8 lies in every mask, so replacing the other bits loses nothing.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0: {
                return onChangeViewStateCellVisibility((ObservableInt) object, fieldId);
            }
            case 1: {
                return onChangeViewStateCellModels((ObservableList<SGCellModel>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewStateCellVisibility(ObservableInt viewStateCellVisibility, int fieldId) {
        // Only property id 0 marks visibility dirty; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewStateCellModels(ObservableList<SGCellModel> viewStateCellModels, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 matches the id notified by setViewModel.
        if (3 == variableId) {
            setViewModel((PendingTransactionPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
