/*
 * Declares the binding type that holds an ImageView named icon and an SGTextView named title. The
 * constructor keeps views the binding framework has already located, and subclasses supply the
 * binding behaviour.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {

    public static final int NONE;

    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView title;

    static {
        NONE = 0;
    }

    /**
     * localFieldCount is forwarded unchanged so the base class can size its observable slots
     * before the two views are stored.
     */
    public ImageTextBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView icon
        , nz.co.belretro.droidbanking.styleguide.text.SGTextView title) {
            super(bindingComponent, root, localFieldCount);
            this.icon = icon;
            this.title = title;
    }

    /** Inflates sg_text_dot_message and builds its binding through the registered mappers. */
    @NonNull
    public static ImageTextBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_text_dot_message, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
