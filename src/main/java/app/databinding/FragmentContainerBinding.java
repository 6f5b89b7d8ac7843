/*
 * Binds a container layout that has no variables or expressions. The constructor maps two views,
 * one of them found by resource id, and clears the container's tag. Binding passes only reset the
 * dirty flag, so hasPendingBindings turns false after the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbusinessbanking.R;

public class FragmentContainerBinding extends ContainerBinding {

    @Nullable
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1;

    static {
        viewIds = new SparseIntArray();
        // This view has no binding tag, so mapBindings finds it by id and stores it in slot 1.
        viewIds.put(R.id.BasicDialogActivity_FragmentContainer, 1);
    }

    public FragmentContainerBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Slot 0 holds the root RelativeLayout and slot 1 holds the FrameLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2,
                (ViewDataBinding.IncludedLayouts) null, viewIds));
    }

    // The views are mapped once and shared with the super call.
    private FragmentContainerBinding(final DataBindingComponent bindingComponent, final View root,
                                     final Object[] bindings) {
        super(bindingComponent, root, 0
              , (FrameLayout) bindings[1], (RelativeLayout) bindings[0]);
        this.container.setTag((Object) null);
        this.setRootTag(root);
        // Overwrites the initial -1 with bit 1 and schedules one pass, which only clears the flag.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No views depend on data, so a pass only marks the binding as up to date.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses.
            this.dirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Accepts any variable id and ignores the value, since the layout declares none.
        return true;
    }
}
