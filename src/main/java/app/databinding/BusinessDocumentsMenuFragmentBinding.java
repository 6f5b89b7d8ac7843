/*
 * Maps the three views of the documents menu layout and rebinds only the sections whose dirty bits
 * are set. Setting the view logic, or a full invalidate, sets bits that force every section. A
 * change reported by one registered observable sets only its own bit, so only its section runs.
 * executeBindings snapshots and clears the flags under the lock, then re-registers each observable
 * it reads so the next change comes back through onFieldChange.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import app.documents.navmenu.DocumentsNavMenuPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binds the documents menu to viewLogic.viewState: the menu list shows itemList, the progress bar
 * shows while loading, the error text shows errorMessage. Observables 0 itemList, 1 loading, 2
 * errorMessage own bits 0x1, 0x2 and 0x4; 0x8 is the view logic, 0x10 a full rebind.
 */
public class BusinessDocumentsMenuFragmentBinding extends ViewDataBinding {
    @NonNull public final SGRecyclerView menuList;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final SGTextView errorText;
    @Nullable public DocumentsNavMenuPresenter viewLogic;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x10.
     */
    public long mDirtyFlags = -1L;

    public BusinessDocumentsMenuFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, menu list, progress bar and error text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private BusinessDocumentsMenuFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three local fields match the three observables registered in executeBindings.
        super(bindingComponent, root, 3);
        ((View) bindings[0]).setTag(null);
        this.menuList = (SGRecyclerView) bindings[1];
        this.progressBar = (ProgressBar) bindings[2];
        this.errorText = (SGTextView) bindings[3];
        menuList.setTag(null);
        progressBar.setTag(null);
        errorText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static BusinessDocumentsMenuFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates business_documents_menu_fragment with the default component and returns the
        // binding the framework creates for that layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.business_documents_menu_fragment, root, attachToRoot,
            DataBindingUtil.getDefaultComponent());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x10 alone already selects every section.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 3 is the binding id of the "viewLogic" variable.
        if (variableId != 3) {
            return false;
        }
        setViewLogic((DocumentsNavMenuPresenter) variable);
        return true;
    }

    public void setViewLogic(@Nullable DocumentsNavMenuPresenter viewLogic) {
        this.viewLogic = viewLogic;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        // requestRebind schedules executeBindings; the 0x8 bit makes all three sections re-read
        // the new view logic's state.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0 && fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Example: a change in loading, local field 1, sets 1 << 1 = 0x2.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null view logic or state falls through to null values, which empty the list binding,
        // hide the bar and blank the error text.
        DocumentsNavMenuPresenter.DocumentsViewState state = viewLogic == null ? null : viewLogic.viewState;
        // 0x19 is itemList, view logic and full rebind (0x1 | 0x8 | 0x10); the next two checks
        // build 0x1a and 0x1c the same way.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableList<SGCellModel> items = state == null ? null : state.itemList;
            // Re-registering drops the listener on an old list, and registering null unregisters
            // it entirely.
            updateRegistration(0, items);
            BindingAdapters.bindFlexiDataSource(menuList, items, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableBoolean loading = state == null ? null : state.loading;
            updateRegistration(1, loading);
            // A missing flag counts as not loading, which hides the bar.
            BindingAdapters.bindVisibility(progressBar, loading != null && loading.get());
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<String> error = state == null ? null : state.errorMessage;
            updateRegistration(2, error);
            String message = error == null ? null : error.get();
            TextViewBindingAdapter.setText(errorText, message);
            BindingAdapters.bindVisibility(errorText, message != null && !message.isEmpty());
        }
    }
}
