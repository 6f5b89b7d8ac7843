package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds an icon and a title view only; there is no bindable variable to set.
 */
public abstract class ImageTextBinding extends ViewDataBinding {

    public static final int NONE;

    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView title;

    static {
        NONE = 0;
    }

    public ImageTextBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView icon
        , nz.co.belretro.droidbanking.styleguide.text.SGTextView title) {
            super(bindingComponent, root, localFieldCount);
            this.icon = icon;
            this.title = title;
    }

}
