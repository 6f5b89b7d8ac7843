/*
 * Binds a toolbar layout that has no variables. The constructor maps the view tree into two slots,
 * hands the closed-title text view and the container layout to the superclass, then marks the
 * binding dirty. Each rebind only clears the dirty flags, because there is no value to push into
 * the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

public class AccountSummaryToolbarBinding extends TextLayoutBinding {

    /**
     * Maps a view id to its slot in the bindings array, so the closed-title view is found by id
     * and lands in slot 1.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.AccountSummaryToolbar_ClosedTitle, 1);
    }

    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
    public long mDirtyFlags = -1L;

    public AccountSummaryToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a two-slot array: slot 0 becomes the container and slot
        // 1 the title view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private AccountSummaryToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 0 is the count of observable slots; this binding registers no observables.
        super(bindingComponent, root, 0
                , (SGTextView) bindings[1]
                , (LinearLayout) bindings[0]
        );
        // Clears the container's view tag before setRootTag stores this binding on the root view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; it stays set, and hasPendingBindings stays true, until
            // executeBindings resets it to 0.
            mDirtyFlags = 0x1L;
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
        // Returns true for every variable id without storing anything.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
