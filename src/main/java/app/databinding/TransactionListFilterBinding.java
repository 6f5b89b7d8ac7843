/*
 * A concrete binding for a transaction filter list with no bindable variables or observables. It
 * maps the root RelativeLayout plus the recycler and status panel from RecyclerStatusBinding, and
 * its binding pass only clears the single full-rebind flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.R;

public class TransactionListFilterBinding extends RecyclerStatusBinding {

    /**
     * The recycler and status panel are located by id into slots 1 and 2; the root is slot 0.
     */
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.TransactionListFilterFragment_RecyclerView, 1);
        viewIds.put(R.id.TransactionListFilterFragment_StatusPanel, 2);
    }

    /**
     * Only bit 0x1, set by invalidateAll, is ever used.
     */
    public long dirtyFlags = -1L;

    public TransactionListFilterBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    private TransactionListFilterBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 0: nothing is observed, so no observable registration can report a
        // change.
        super(bindingComponent, root, 0, (SGRecyclerView) bindings[1], (SGStatusPanel) bindings[2]);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No view depends on data, so a pass only clears the flag; hasPendingBindings then returns
        // false until invalidateAll runs again.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

	@NonNull
	public final RelativeLayout rootLayout;
}
