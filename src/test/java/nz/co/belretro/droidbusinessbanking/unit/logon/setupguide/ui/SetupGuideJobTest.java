package nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.ui;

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
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.logic.FirstLoginViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui.FirstLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.ui.VerifySMSActivity;
import server.BankServer;
import server.BankState;
import server.Screens;
import server.Session;

/** Job 7: after the first logon the setup guide shows the logon's details, and continuing leads to the texted-code step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class SetupGuideJobTest {

    @Test
    public void theFirstLogonLeadsHereAndContinueGoesOnToTheTextedCode() throws Exception {
        BankServer server = BankServer.start(0);
        System.setProperty("server.baseUrl", server.baseUrl());
        try {
            FirstLoginActivity logon = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
            FirstLoginViewLogic.FormState form = logon.viewLogic.formState;
            Screens.type(logon, form.primaryCell, BankState.ACCESS_ID);
            Screens.type(logon, form.secondaryCell, "");
            Screens.type(logon, form.tertiaryCell, BankState.PASSWORD);
            logon.binding.continueButton.performClick();
            Session.idleUntil(logon::isFinishing);
            Intent next = shadowOf(logon).getNextStartedActivity();
            assertEquals(SetupGuideActivity.class.getName(), next.getComponent().getClassName());

            SetupGuideActivity guide = Robolectric.buildActivity(SetupGuideActivity.class, next).setup().get();
            SetupGuideBinding binding = DataBindingUtil.getBinding(((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0));
            assertEquals(BankState.ACCESS_ID, binding.titleText.getText().toString());
            // no error came with the logon
            assertEquals(android.view.View.GONE, binding.errorText.getVisibility());

            binding.primaryButton.performClick();
            // a new device with no soft token yet: the code goes out by text
            assertEquals(VerifySMSActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
            assertTrue(guide.isFinishing());
        } finally {
            server.stop();
            System.clearProperty("server.baseUrl");
        }
    }
}
