/*
 * Concrete toolbar binding that looks up a RelativeLayout container, a Toolbar, a SearchView and a
 * TabLayout in the inflated tree and hands them to ToolbarSearchBinding. It registers no
 * observable fields and stores no variable values, so its dirty flag only records whether a rebind
 * is pending: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import nz.co.belretro.droidbusinessbanking.R;

public class AccountSummaryToolbarBinding2 extends ToolbarSearchBinding {

    @Nullable
    public static final SparseIntArray viewIndexMap;
    public long dirtyFlags;

    public AccountSummaryToolbarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array; slots 1 to 3 are found through the view ids in
        // viewIndexMap and slot 0 is read as the container.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIndexMap));
    }

    private AccountSummaryToolbarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
                , (SearchView) bindings[2]
                , (Toolbar) bindings[1]
                , (TabLayout) bindings[3]);
        // All bits are set so the binding counts as pending until invalidateAll narrows this to 1.
        this.dirtyFlags = -1L;
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }

    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.AccountSummaryToolbarSearchView_SearchboxView, 1);
        viewIndexMap.put(R.id.AccountSummaryToolbarSearchView_SearchViewWidget, 2);
        viewIndexMap.put(R.id.AccountSummaryToolbarSearchView_TabLayout, 3);
    }
}
