/*
 * Walks the device-limit path of soft-token registration in two ways. The first test logs on, caps
 * the server at one device and builds VerifySMSViewLogic by hand from the app component. A dynamic
 * proxy records its navigation, showing that registration leads to ManageDevicesActivity. The
 * second test seeds a bare server with three active devices and goes from the first logon through
 * the setup guide and token activation, building each screen from the intent the last one started.
 * Both tests remove a device through its list cell and the confirmation dialog with request code
 * 33455. Each test releases its own session or server in a finally block.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.databinding.SetupGuideBinding;
import app.di2.AppComponent;
import app.garvelix.registration.logic.GarvelixRegistrationView;
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotification;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.ui.ActivateGarvelixTokenActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui.FirstLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.ui.ManageDevicesActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.ui.SetupGuideActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.ui.VerifyEmailActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySMSViewLogic;
import server.BankServer;
import server.BankState;
import server.Screens;
import server.Session;

/** Job 13: at logon with no room for another soft token, the user removes one and this device's token is registered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class ManageDevicesJobTest {

    @Test
    public void aRemovedDeviceMakesRoomForThisOne() throws Exception {
        // Session.logOn gives a logged-on session with its own server, reached below as
        // session.server.
        Session session = Session.logOn();
        try {
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            // the customer may have one soft token active, and has one
            session.server.state.maxDevices = 1;
            // The returned device map is kept so its serial can be compared later, and
            // activationDate is put into it directly.
            Map<String, Object> old = session.server.state.addDevice(Map.of("hardwareName", "Old phone", "hardwareModel", "Old phone"));
            old.put("activationDate", "2024-05-01");
            // Every constructor argument below is taken from this one component.
            AppComponent c = Session.component();
            // the texted code's step registers this device; the server's reply lists one device too many
            List<Class<?>> opened = new ArrayList<>();
            GarvelixRegistrationView registration = c.getSecurity.get();
            // The view logic is built directly rather than through an activity, with sixteen
            // collaborators in the constructor's order. It is given the same registration object
            // the test then drives.
            VerifySMSViewLogic sms = new VerifySMSViewLogic(c.contextProvider.get(), c.getPasswordStore.get(), c.getFeatureStore.get(),
                    c.getSessionIdWorkerProvider.get(), c.featureStoreProvider.get(), registration, c.getSessionIdWorkerStoreProvider.get(),
                    c.getSessionIdWorkerRepositoryProvider.get(), c.loginFormStore.get(), c.logonSessionDataStore.get(), c.featureToggleProvider.get(),
                    c.sessionStoreProvider.get(), c.cardApiProvider.get(), c.getPushToken.get(), c.getSessionIdWorkerLogic.get(), c.getSessionIdWorkerViewModel.get());
            // The proxy records the class passed to each navigateTo call and returns null for
            // every method. Any method of the interface with a primitive return type would
            // therefore fail when called.
            sms.target = (VerifySMSViewLogic.ScreenNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{VerifySMSViewLogic.ScreenNavigator.class}, (proxy, method, args) -> {
                        if (method.getName().equals("navigateTo")) opened.add((Class<?>) args[0]);
                        return null;
                    });
            // uiResumed is called before register, as the screen lifecycle would order it.
            sms.uiResumed();
            registration.register();
            // Waits for the first recorded navigation; opened.get(0) is that first target.
            Session.idleUntil(() -> !opened.isEmpty());
            assertEquals(ManageDevicesActivity.class, opened.get(0));

            // the screen lists the active device
            ManageDevicesActivity screen = Robolectric.buildActivity(ManageDevicesActivity.class).setup().get();
            // Idling after setup lets the device list load and bind before the adapter count is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // One item: the old phone, the only active device.
            assertEquals(1, screen.binding.recyclerView.getAdapter().getItemCount());
            Screens.shot(screen, "manage-devices");

            // removing it makes room: this device registers in its place
            ((SGCellDismissibleNotification) screen.binding.recyclerView.getChildAt(0)).binding.rootFrame.performClick();
            // The cell click posts the confirmation dialog, and idling shows it so
            // findByRequestCode can find the fragment.
            shadowOf(Looper.getMainLooper()).idle();
            // the dialog's "Yes"
            ((androidx.appcompat.app.AlertDialog) SGMaterialAlertDialogFragment.findByRequestCode(screen.getSupportFragmentManager(), 33455)
                    .getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // Waiting for the screen to finish covers both the removal and this device's
            // registration that follows it.
            Session.idleUntil(screen::isFinishing);
            // The count is still 1, but the session's device name now matches the remaining
            // device's serial and not the old one's: the old device was replaced, not added to.
            assertEquals(1, session.server.state.devices.size());
            assertNotEquals(old.get("softTokenSerialNumber"), screen.viewLogic.logonSessionData.getDeviceName());
            assertEquals(session.server.state.devices.get(0).get("softTokenSerialNumber"), screen.viewLogic.logonSessionData.getDeviceName());
            // Some next screen was started; its class is not checked here.
            assertTrue(shadowOf(screen).getNextStartedActivity() != null);
        } finally {
            // Stopping in finally keeps this session from carrying into the next test even when an
            // assertion fails.
            session.stop();
        }
    }

    @Test
    public void fromTheStartAConfirmCodeWithNoRoomLeftAsksToRemoveADevice() throws Exception {
        // A bare server rather than Session.logOn, because this test runs the logon itself from
        // the first screen.
        BankServer server = BankServer.start(0);
        // The property points the app at this server before any screen is built.
        System.setProperty("server.baseUrl", server.baseUrl());
        try {
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            // the customer has three soft tokens active, the most allowed
            for (int i = 1; i <= 3; i++) {
                // Each device gets a distinct identifier and an activationDate, and the count
                // later on treats the activationDate as the mark of an active device.
                server.state.addDevice(Map.of("hardwareIdentifier", "phone" + i, "hardwareName", "Phone " + i)).put("activationDate", "2024-05-0" + i);
            }
            // Session.firstLogon returns the first-logon screen with the password; the click sends
            // it, and the wait ends when that screen moves on.
            FirstLoginActivity logon = Session.firstLogon(BankState.PASSWORD);
            logon.binding.continueButton.performClick();
            Session.idleUntil(logon::isFinishing);
            // Each next screen is built from the intent the previous one started, so extras flow
            // as in the app.
            SetupGuideActivity guide = Robolectric.buildActivity(SetupGuideActivity.class, shadowOf(logon).getNextStartedActivity()).setup().get();
            ((SetupGuideBinding) DataBindingUtil.getBinding(((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0))).primaryButton.performClick();

            // a code from a Garvelix already active confirms this device, whose registration finds no room
            ActivateGarvelixTokenActivity token = Robolectric.buildActivity(ActivateGarvelixTokenActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
            // Typing the six-digit code into formModel starts the confirmation. The one-second
            // idle lets any delayed submission fire before the wait for the network.
            Screens.type(token, token.viewLogic.formState.formModel, "135792");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Session.idleUntil(token::isFinishing);
            Intent next = shadowOf(token).getNextStartedActivity();
            // With all three slots taken, the token screen goes to device management.
            assertEquals(ManageDevicesActivity.class.getName(), next.getComponent().getClassName());

            // Yes on a device removes it, and Continue takes this one on to the e-mail step
            ManageDevicesActivity screen = Robolectric.buildActivity(ManageDevicesActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Three items, one for each seeded device.
            assertEquals(3, screen.binding.recyclerView.getAdapter().getItemCount());
            Screens.shot(screen, "manage-devices-limit");
            // the description is read first, then the list it speaks of
            assertTrue(screen.findViewById(R.id.manageDeviceDescription).getBottom() <= screen.binding.recyclerView.getTop());
            ((SGCellDismissibleNotification) screen.binding.recyclerView.getChildAt(0)).binding.rootFrame.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((androidx.appcompat.app.AlertDialog) SGMaterialAlertDialogFragment.findByRequestCode(screen.getSupportFragmentManager(), 33455)
                    .getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The wait ends when the adapter drops to two, meaning the list reloaded after the
            // server removed the device.
            Session.idleUntil(() -> screen.binding.recyclerView.getAdapter().getItemCount() == 2);
            // Only devices carrying activationDate are counted, and two remain.
            assertEquals(2, server.state.devices.stream().filter(d -> d.containsKey("activationDate")).count());
            // Continue is found by its visible text in the window's views.
            Screens.shown(screen.getWindow().getDecorView(), "Continue").performClick();
            Session.idleUntil(screen::isFinishing);
            assertEquals(VerifyEmailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The server and the property are released even on failure, so later tests are not
            // pointed at a stopped server.
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }
}
