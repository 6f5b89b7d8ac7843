/*
 * Declares the binding type for a notification action row. It holds its go button, icon and two
 * text views plus the action model the layout reads, and a subclass supplies setActionModel.
 * inflate creates it from the sg_notification_action layout with the default binding component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGNotificationActionModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class NotificationActionBinding extends ViewDataBinding {
    public static final int bindingVersion = 0;
    @NonNull
    public final SGSecondaryButtonGo goButton;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final SGTextView detailText;
    @Bindable
    public SGNotificationActionModel actionModel;

    public NotificationActionBinding(Object obj, View view, int i, SGSecondaryButtonGo goButton, ImageView icon, SGTextView titleText, SGTextView detailText) {
        super(obj, view, i);
        this.goButton = goButton;
        this.icon = icon;
        this.titleText = titleText;
        this.detailText = detailText;
    }

    /**
     * Left to the concrete subclass, which decides how the action model reaches the button, icon
     * and texts.
     */
    public abstract void setActionModel(@Nullable SGNotificationActionModel actionModel);

    /** Inflates sg_notification_action and builds its binding through the registered mappers. */
    @NonNull
    public static NotificationActionBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so no custom component can be passed here.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_notification_action, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
