/*
 * Binds the dot-message layout without any model. The constructor maps the root, the dot image and
 * the message text into a three-slot array and passes the two child views to ImageTextBinding, and
 * no observable is ever registered. Because there are no local fields, executeBindings only clears
 * the flag that invalidateAll set, so hasPendingBindings turns false after the first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

public class DotMessageBinding extends ImageTextBinding  {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        // Slot 0 holds the root, and the dot and message text are placed by their ids into slots 1
        // and 2.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.dot, 1);
        viewIds.put(R.id.messageText, 2);
    }

    @NonNull
    public final LinearLayout rootLayout;

    public DotMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    private DotMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Zero local fields are passed because nothing in this binding is observed.
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (SGTextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    // Field Dirty Flags
    public long dirtyFlags = -1;

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
          // Returns true for every variable id without storing the value.
          return true;
    }
}
