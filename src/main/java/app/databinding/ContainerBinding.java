/*
 * Abstract binding that keeps only the RelativeLayout container from its layout and passes the
 * binding component, root and observed-field count up to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContainerBinding extends ViewDataBinding {
    // Views
    @NonNull
    public final RelativeLayout container;

    /** Constructor */
    public ContainerBinding(final Object bindingComponent, @NonNull final View root, final int localFieldCount,
                               final android.widget.FrameLayout content, final RelativeLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
}
