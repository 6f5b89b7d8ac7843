/*
 * Binds a basic message cell whose layout maps to a single FrameLayout and whose binding watches
 * no observable fields. The model is kept for callers, but executeBindings only clears the dirty
 * flags and pushes nothing to the views. So invalidateAll, hasPendingBindings and executeBindings
 * only set, test and reset the flags.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.basicmessage.SGCellBasicMessageModel;

public class BasicMessageCellBindingImpl extends BasicMessageCellBinding {

    public long dirtyFlags;


    public BasicMessageCellBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View view) {
        // mapBindings fills a single slot, and slot 0 is the root FrameLayout passed to the parent
        // as rootLayout. The local field count of 0 means no observable registrations exist for
        // onFieldChange to receive.
        super(bindingComponent, view, 0,
                (FrameLayout) ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null)[0]
        );

        dirtyFlags = -1;

        rootLayout.setTag(null);

        setRootTag(view);

        invalidateAll();
    }

    @Override
    public void setModel(@Nullable SGCellBasicMessageModel Model) {
        // Stores the model only. Unlike the other cell bindings, it sets no dirty bit, sends no
        // property notification and requests no rebind.
        this.model = Model;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing under the lock makes hasPendingBindings report false until invalidateAll
            // sets a bit again.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            model = (SGCellBasicMessageModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
