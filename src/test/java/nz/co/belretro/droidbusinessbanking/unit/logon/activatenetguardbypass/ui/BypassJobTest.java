package nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardbypass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.databinding.SetupGuideBinding;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypassconfirmation.ui.BypassConfirmationActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypasserror.ui.BypassErrorActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.logic.FirstLoginViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui.FirstLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifyemail.ui.VerifyEmailActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;
import nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.ui.SetupGuideActivity;
import server.BankServer;
import server.BankState;
import server.Screens;
import server.Session;

/** Job 11: skipping the soft token for now: the bypass goes to the server, the device is registered, the confirmation leads on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class BypassJobTest {

    @Test
    public void theBypassRegistersTheDeviceAndTheConfirmationLeadsToTheEmailStep() throws Exception {
        BankServer server = BankServer.start(0);
        System.setProperty("server.baseUrl", server.baseUrl());
        try {
            // the soft-token manager the app sets up when it starts
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            FirstLoginActivity logon = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
            FirstLoginViewLogic.FormState form = logon.viewLogic.formState;
            Screens.type(logon, form.primaryCell, BankState.ACCESS_ID);
            Screens.type(logon, form.secondaryCell, "");
            Screens.type(logon, form.tertiaryCell, BankState.PASSWORD);
            // typing (the text watcher) starts the screen's timeout and its ping, without a session yet; let it answer
            // first, as it would while a user types (a ping answering after the logon copies its empty cookies over the session's)
            logon.viewLogic.usernameWatcher.onTextChanged(BankState.ACCESS_ID);
            Session.idleUntil(() -> !((app.session.timeout.pool.TimeoutPoolImpl) logon.viewLogic.interactionTimeoutProvider).pingTask.isHandled());
            logon.binding.continueButton.performClick();
            Session.idleUntil(logon::isFinishing);
            // a soft token waits and the server offers a bypass (the seeded logon offers none: set as its reply would)
            ILogonSessionData session = Session.component().logonSessionDataStore.get();
            session.setDeviceStatus(ILogonSessionData.DeviceStatus.PENDING);
            session.setActivationDate(new java.util.Date());
            SetupGuideActivity guide = Robolectric.buildActivity(SetupGuideActivity.class, shadowOf(logon).getNextStartedActivity()).setup().get();
            ((SetupGuideBinding) DataBindingUtil.getBinding(((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0))).primaryButton.performClick();

            // the bypass step sends the flow key the logon left and registers the device
            ActivateGarvelixBypassActivity bypass = Robolectric.buildActivity(ActivateGarvelixBypassActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
            Session.idleUntil(bypass::isFinishing);
            Intent next = shadowOf(bypass).getNextStartedActivity();
            assertEquals(BypassConfirmationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(1, server.state.devices.size());
            assertEquals(server.state.devices.get(0).get("softTokenSerialNumber"), bypass.viewLogic.logonSessionData.getDeviceName());

            BypassConfirmationActivity confirmation = Robolectric.buildActivity(BypassConfirmationActivity.class, next).setup().get();
            assertTrue(confirmation.viewLogic.messageHolder.message.get(), confirmation.viewLogic.messageHolder.message.get().contains("temporary access"));
            confirmation.binding.primaryButton.performClick();
            assertEquals(VerifyEmailActivity.class.getName(), shadowOf(confirmation).getNextStartedActivity().getComponent().getClassName());

            // the expired-bypass screen explains and goes back to the first logon
            BypassErrorActivity expired = Robolectric.buildActivity(BypassErrorActivity.class).setup().get();
            assertEquals(expired.getString(nz.co.belretro.droidbusinessbanking.R.string.BypassError_ErrorMessage), expired.viewLogic.state.message.get());
            expired.onBackPressed();
            assertEquals(FirstLoginActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }
}
