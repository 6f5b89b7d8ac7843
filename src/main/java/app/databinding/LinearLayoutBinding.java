package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * The binder for a layout with a linear layout root and no bound variables.
 */
public abstract class LinearLayoutBinding extends ViewDataBinding {

    /**
     * A layout with no bound variables. Only the root and listener count reach ViewDataBinding.
     */
    public LinearLayoutBinding(Object bindingComponent, View root, int localFieldCount,
                                  LinearLayout linearLayout) {
        super(bindingComponent, root, localFieldCount);
    }
}
