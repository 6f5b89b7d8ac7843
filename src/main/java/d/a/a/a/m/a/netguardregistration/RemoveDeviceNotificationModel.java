/*
 * Handles confirmation on a dismissible device notification. onConfirm records the notification's
 * device serial in ManageDevicesViewLogic.selectedDeviceId, then asks the logic's target view to
 * show a yes/no remove-device dialog, with the logic's deregisterConfirmListener as the answer
 * handler. No device is removed in this class.
 */
package d.a.a.a.m.a.netguardregistration;

import kotlin.jvm.internal.Intrinsics;

import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic.ManageDevicesViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

public final class RemoveDeviceNotificationModel extends SGCellDismissibleNotificationModel.Callback2 {

    /**
     * Shared logic object that supplies the context, target view, selected id and confirm listener
     * used below.
     */
    public final ManageDevicesViewLogic logic;

    /**
     * The device this notification stands for; only its serialNumber is used.
     */
    public final ILogonSessionData.SoftTokenDevice device;

    public RemoveDeviceNotificationModel(ManageDevicesViewLogic manageDevicesViewLogic, ILogonSessionData.SoftTokenDevice softTokenDevice) {
        this.logic = manageDevicesViewLogic;
        this.device = softTokenDevice;
    }

    @Override
    public void onConfirm() {
        ManageDevicesViewLogic manageDevicesViewLogic = this.logic;
        // Stored before the dialog is shown, so the selected id is already in place when the
        // dialog's listener is called.
        manageDevicesViewLogic.selectedDeviceId = this.device.serialNumber;
        ManageDevicesViewLogic.ManageDevicesView view = manageDevicesViewLogic.target;
        // Title, message and the two button labels are read in the order showAlertDialog takes
        // them.
        String string = manageDevicesViewLogic.context.getString(R.string.ManageDevices_RemoveDeviceDialogTitle);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri\u2026_RemoveDeviceDialogTitle)");
        String string2 = this.logic.context.getString(R.string.ManageDevices_RemoveDeviceDialogMessage);
        Intrinsics.checkExpressionValueIsNotNull(string2, "context.getString(R.stri\u2026emoveDeviceDialogMessage)");
        String string3 = this.logic.context.getString(R.string.Yes);
        Intrinsics.checkExpressionValueIsNotNull(string3, "context.getString(R.string.Yes)");
        String string4 = this.logic.context.getString(R.string.No);
        Intrinsics.checkExpressionValueIsNotNull(string4, "context.getString(R.string.No)");
        // 33455 identifies the remove-device dialog.
        view.showAlertDialog(33455, string, string2, string3, string4, this.logic.deregisterConfirmListener);
    }
}
