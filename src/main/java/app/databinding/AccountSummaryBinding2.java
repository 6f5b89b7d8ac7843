/*
 * Binds the account summary layout, which has no variables of its own, to its two included child
 * bindings. The static tables tell mapBindings where the includes sit and which views to collect
 * by id into an 11-slot array, and the private constructor hands those slots to the superclass.
 * The dirty flags only record whether a child changed or a full refresh is due; executeBindings
 * clears them and then runs each child's bindings. Invalidation, pending checks and the lifecycle
 * owner are passed down to both children, so they refresh with this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import nz.co.belretro.droidbanking.styleguide.tabbedviewpager.SGTabbedViewPagerLight;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.AccountSummaryToolbarSearchView;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class AccountSummaryBinding2 extends AccountSummaryBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a toolbarContent change, bit 2 an emptyState change and bit 4 a full refresh; it
     * starts at -1, all bits set, until invalidateAll overwrites it.
     */
    public long mDirtyFlags;

    static {
        sIncludes.setIncludes(1, new String[]{"account_summary_item_amounts"}, new int[]{3}, new int[]{R.layout.account_summary_item_amounts});
        sIncludes.setIncludes(2, new String[]{"account_summary_toolbar"}, new int[]{4}, new int[]{R.layout.account_summary_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.AccountSummary_CoordinatorLayout, 5);
        sViewsWithIds.put(R.id.AccountSummary_AppBarLayout, 6);
        sViewsWithIds.put(R.id.accountSummaryViewPager, 7);
        sViewsWithIds.put(R.id.AccountSummary_StatusMessageView, 8);
        sViewsWithIds.put(R.id.AccountSummary_SearchView, 9);
        sViewsWithIds.put(R.id.AccountSummary_SearchViewPager, 10);
    }

    public AccountSummaryBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    // Receives the views already mapped from the layout.
    private AccountSummaryBinding2(DataBindingComponent dataBindingComponent, View view, Object[] objArrMapBindings) {
        // Local field count 2 reserves listener slots 0 and 1 for the two included bindings, the
        // two cases onFieldChange handles.
        super(dataBindingComponent, view, 2, (AppBarLayout) objArrMapBindings[6], (CollapsingToolbarLayout) objArrMapBindings[1],
                (ActionDetailsBinding) objArrMapBindings[3], (CoordinatorLayout) objArrMapBindings[5],
                (RelativeLayout) objArrMapBindings[0], (AccountSummaryToolbarSearchView) objArrMapBindings[9],
                (ViewPager) objArrMapBindings[10], (StatusMessageView) objArrMapBindings[8], (Toolbar) objArrMapBindings[2],
                (TextLayoutBinding) objArrMapBindings[4], (SGTabbedViewPagerLight) objArrMapBindings[7]);
        this.mDirtyFlags = -1L;
        // Clears the tags mapBindings used to find these views, and setContainedBinding records
        // this binding as the container of each include.
        this.collapsingToolbar.setTag(null);
        setContainedBinding(this.toolbarContent);
        this.headerLayout.setTag(null);
        this.toolbar.setTag(null);
        setContainedBinding(this.emptyState);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing in this layout is bound directly, so a pass only clears the flags and then
            // runs the included bindings.
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.toolbarContent);
        executeBindingsOn(this.emptyState);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if any own flag is set or either child still has work, checked in that
            // order.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbarContent.hasPendingBindings()) {
            return true;
        }
        if (this.emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // Children are invalidated too, so one full refresh here also redraws the included
        // layouts.
        this.toolbarContent.invalidateAll();
        this.emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onChangeToolbarContent((ActionDetailsBinding) obj, i2);
            case 1:
                return onChangeEmptyState((TextLayoutBinding) obj, i2);
            default:
                return false;
        }
    }

    private boolean onChangeToolbarContent(ActionDetailsBinding actionDetailsBinding, int i) {
        // Only a whole-object change, property id 0, marks the bit; other ids return false and
        // schedule nothing.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeEmptyState(TextLayoutBinding textLayoutBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Both children get the same owner so their observers follow this screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarContent.setLifecycleOwner(lifecycleOwner);
        this.emptyState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }
}
