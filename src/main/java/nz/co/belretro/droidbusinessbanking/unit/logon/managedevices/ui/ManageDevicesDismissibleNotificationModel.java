/*
 * Cell model for a dismissible notification row that always draws a full-width divider. The
 * three-argument constructor sets a transparent list-selector icon, passes the name and activation
 * date to the superclass's setContent and stores the click callback; the no-argument constructor
 * leaves all of that to the superclass.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.ui;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;
import nz.co.belretro.droidbusinessbanking.R;

import kotlin.jvm.internal.Intrinsics;

public final class ManageDevicesDismissibleNotificationModel extends SGCellDismissibleNotificationModel {
    public ManageDevicesDismissibleNotificationModel() {
    }

    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.FullWidth;
    }

    /**
     * A null for any argument makes the Intrinsics checks throw before any state is set.
     */
    public ManageDevicesDismissibleNotificationModel(@NonNull String displayName, @NonNull String displayActivationDate, @NonNull SGCellDismissibleNotificationModel.Callback2 clickListener) {
        super();
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(displayActivationDate, "displayActivationDate");
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.primaryIconRes.set(R.drawable.list_selector_transparent);
        setContent(displayName, displayActivationDate);
        this.callback = clickListener;
    }
}
