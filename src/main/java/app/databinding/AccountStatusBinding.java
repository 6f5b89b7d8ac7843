/*
 * Binds an AccountBalancesListPresenter's observable state to a status panel, which shows a title
 * and is shown or hidden by a boolean, and to a recycler view of cells. Setting the model, or a
 * change in one of three registered observables, sets a bit in dirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits and refreshes only the views whose bits are
 * set. Bits 0x1, 0x2 and 0x4 stand for title, items and visibility, 0x8 for a new model and 0x10
 * for a full invalidation.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import app.accountbalances.list.AccountBalancesListPresenter;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;

/**
 * The binder for a recycler view layout with a status panel.
 */
public class AccountStatusBinding extends RecyclerViewBinding {

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x10 before
     * any binding runs.
     */
    public long dirtyFlags = -1L;
    
    @NonNull
    public final LinearLayout statusContainer;

    @NonNull
    public final SGStatusPanel statusPanel;   
    
    public AccountStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Collects three views with no included layouts and no id table; the private constructor
        // reads them in the order container, panel, recycler view.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, null, null));
    }

    private AccountStatusBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Three local fields are reserved, one for each observable registered in executeBindings.
        super(bindingComponent, view, 3, (SGRecyclerView) bindings[2]);
        this.recyclerView.setTag(null);
        this.statusContainer = (LinearLayout) bindings[0];
        this.statusContainer.setTag(null);
        this.statusPanel = (SGStatusPanel) bindings[1];
        this.statusPanel.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    
    @Override
    public void setModel(@Nullable AccountBalancesListPresenter model) {
        this.model = model;
        synchronized (this) {
            // 0x8 is in all three view masks, so a new model refreshes title, items and
            // visibility.
            dirtyFlags |= 0x8L;
        }
        // Id 3 is the same id that setVariable routes to this method.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared together under the lock, so a change reported while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AccountBalancesListPresenter presenter = model;
        boolean visibility = false;
        String title = null;
        ObservableList<SGCellModel> items = null;
        AccountBalancesListPresenter.ObservableState observableState = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            if (presenter != null) {
                observableState = presenter.observableState;
            }

            // 0x19 is title (0x1) plus model (0x8) plus invalidate (0x10); a title-only change
            // leaves just 0x1, so only this block and the setStatusText call run.
            if ((dirtyFlags & 0x19L) != 0) {

                ObservableField<String> titleField = null;
                if (observableState != null) {
                    titleField = observableState.title;
                }
                // Points local field 0 at the current title observable, or drops it when null, so
                // later title changes arrive in onFieldChange as slot 0.
                updateRegistration(0, titleField);
                if (titleField != null) {
                    title = titleField.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (observableState != null) {
                    items = observableState.items;
                }
                // The list is only registered, not read; the list object itself is handed to the
                // recycler view.
                updateRegistration(1, items);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                ObservableBoolean visibleField = null;
                if (observableState != null) {
                    visibleField = observableState.visible;
                }
                updateRegistration(2, visibleField);
                if (visibleField != null) {
                    visibility = visibleField.get();
                }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            UiUtils.bindFlexiDataSource(recyclerView, items, null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            UiUtils.bindVisibility(statusPanel, visibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            statusPanel.setStatusText(title);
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
            // Assigns rather than ORs; 0x10 lies in every mask, so the dropped bits are not
            // needed.
            dirtyFlags = 0x10L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 2 match the updateRegistration calls; returning true tells the framework a
        // rebind is needed.
        switch (localFieldId) {
            case 0: {
                return onChangeObservableStateTitle((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return onChangeObservableStateItems((ObservableList<SGCellModel>) object, fieldId);
            }
            case 2: {
                return onChangeObservableStateVisible((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeObservableStateTitle(ObservableField<String> observableStateTitle, int fieldId) {
        // Only property id 0 is handled; any other id returns false and sets no flag.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservableStateItems(ObservableList<SGCellModel> observableStateItems, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservableStateVisible(ObservableBoolean observableStateVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 3 is reported as not set.
        if (3 == variableId) {
            setModel((AccountBalancesListPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
