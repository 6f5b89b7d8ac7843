package nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.di2.AppComponent;
import app.logon.LogonInputMachine;
import d.a.a.a.m.a.netguardregistration.RemoveDeviceNotificationModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.ui.ManageDevicesDismissibleNotificationModel;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import server.Session;

import static nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySmsJobTest.recorder;

/** Job 13: at logon with no room for another soft token, the user removes one and this device's token is registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class ManageDevicesJobTest {

    @Test
    public void aRemovedDeviceMakesRoomForThisOne() throws Exception {
        Session session = Session.logOn();
        try {
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            Map<String, Object> old = session.server.state.addDevice(Map.of("hardwareName", "Old phone"));
            old.put("activationDate", "2024-05-01");
            AppComponent c = Session.component();
            List<String> calls = new ArrayList<>();
            ManageDevicesViewLogic logic = new ManageDevicesViewLogic(c.contextProvider.get(), c.garvelixRegistrationViewProvider.get(),
                    c.garvelixDeregistrationViewProvider.get(), c.getPasswordStore.get(), c.logonSessionDataStore.get(),
                    c.solleRaErrorProvider.get(), recorder(LogonInputMachine.class, calls), c.sessionStoreProvider.get(),
                    c.cardApiProvider.get(), c.getPushToken.get());
            logic.target = recorder(ManageDevicesViewLogic.ManageDevicesView.class, calls);
            // the logon listed the customer's devices; the screen shows one cell each
            ILogonSessionData.SoftTokenDevice device = new ILogonSessionData.SoftTokenDevice((String) old.get("softTokenSerialNumber"), "Old phone", "");
            logic.logonSessionData.setSoftTokenDevice(device);
            RemoveDeviceNotificationModel remove = new RemoveDeviceNotificationModel(logic, device);
            logic.viewState.devices.add(new ManageDevicesDismissibleNotificationModel(device.displayName, device.activationDate, remove));
            logic.uiResumed();

            remove.onConfirm();
            assertTrue(calls.toString(), calls.stream().anyMatch(call -> call.startsWith("showAlertDialog")));
            // the dialog's "Yes"
            logic.deregisterConfirmListener.onPositive();
            Session.idleUntil(() -> calls.contains("finish"));

            assertTrue(calls.toString(), calls.contains("resolve SUCCESS"));
            assertEquals(1, session.server.state.devices.size());
            assertNotEquals(old.get("softTokenSerialNumber"), logic.logonSessionData.getDeviceName());
            assertEquals(session.server.state.devices.get(0).get("softTokenSerialNumber"), logic.logonSessionData.getDeviceName());
        } finally {
            session.stop();
        }
    }
}
