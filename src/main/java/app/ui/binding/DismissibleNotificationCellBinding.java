/*
 * Declares the binding type for the dismissible-notification cell layout. It holds the view
 * references the layout provides and the model the layout reads, and leaves setModel to a concrete
 * subclass. The static inflate method builds an instance from the layout with the default binding
 * component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class DismissibleNotificationCellBinding extends ViewDataBinding {
    public static final int bindingVersion = 0;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout rowLayout;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final SGTextView messageText;
    @Bindable
    public SGCellDismissibleNotificationModel model;

    /**
     * Stores the views the concrete subclass passes in. i is the count of local field ids handed
     * on to ViewDataBinding, like the 21 in CellDetailSwitchBindingImpl.
     */
    public DismissibleNotificationCellBinding(Object obj, View view, int i, ImageView imageView, FrameLayout rootFrame, ImageView icon, RelativeLayout rowLayout, SGTextView titleText, SGTextView messageText) {
        super(obj, view, i);
        this.rootFrame = rootFrame;

        this.icon = icon;
        this.rowLayout = rowLayout;

        this.titleText = titleText;

        this.messageText = messageText;

    }

    /**
     * Left to the concrete subclass, which decides how a new model reaches the views.
     */
    public abstract void setModel(@Nullable SGCellDismissibleNotificationModel model);

    /** Inflates sg_cell_dismissible_notification and builds its binding through the registered mappers. */
    @NonNull
    public static DismissibleNotificationCellBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component from DataBindingUtil is used, so callers cannot supply their own
        // through this method.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_dismissible_notification, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
