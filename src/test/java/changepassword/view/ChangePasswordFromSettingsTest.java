package changepassword.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.di2.AppComponent;
import app.logon.softtoken.LegacySoftTokenLogon;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.changepassword.ui.ChangePasswordFromSettingsWrapperActivity;
import server.BankServer;
import server.BankState;
import server.Session;

/** Settings' change password: the screen refuses mismatched new passwords and sends a valid one, which the server applies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class ChangePasswordFromSettingsTest {

    private BankServer server;

    @Before
    public void logOn() throws Exception {
        server = BankServer.start(0);
        System.setProperty("server.baseUrl", server.baseUrl());
        ((AppComponent) BNZApplication.instance.appComponent).getNavigationStore().finishLoading();
        LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
        logon.accessId = BankState.ACCESS_ID;
        logon.password = BankState.PASSWORD;
        boolean[] done = {false};
        logon.execute(() -> done[0] = true, () -> done[0] = true);
        Session.idleUntil(() -> done[0]);
        assertEquals(0, logon.errorCode);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("server.baseUrl");
    }

    @Test
    public void aMismatchIsRefusedOnScreenAndAValidChangeReachesTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(ChangePasswordFromSettingsWrapperActivity.class).setup().get();
        ChangePasswordFragment screen = (ChangePasswordFragment) ((ChangePasswordFromSettingsWrapperActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("ChangePasswordFragment");
        assertNotNull(screen);

        screen.currentPasswordEdit.setText(BankState.PASSWORD);
        // new passwords that differ are refused on screen: both are emptied and the server keeps the old one
        screen.newPasswordEdit.setText("joinery9");
        screen.confirmPasswordEdit.setText("joinery8");
        screen.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", screen.newPasswordEdit.getText().toString());
        assertNotNull(((ChangePasswordFromSettingsWrapperActivity) activity).getSupportFragmentManager().findFragmentByTag("MaterialDialog"));
        assertEquals(BankState.PASSWORD, server.state.password);

        // a wrong current password: the server's answer is shown and the user stays, still logged on
        screen.currentPasswordEdit.setText("harbour9");
        screen.newPasswordEdit.setText("joinery9");
        screen.confirmPasswordEdit.setText("joinery9");
        screen.submitButton.performClick();
        Session.idleUntil(() -> screen.currentPasswordEdit.getText().length() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) ((ChangePasswordFromSettingsWrapperActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("MaterialDialog");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("Your current password is incorrect."));
        assertFalse(activity.isFinishing());
        assertEquals(BankState.PASSWORD, server.state.password);

        screen.currentPasswordEdit.setText(BankState.PASSWORD);
        screen.newPasswordEdit.setText("joinery9");
        screen.confirmPasswordEdit.setText("joinery9");
        screen.submitButton.performClick();
        Session.idleUntil(activity::isFinishing);
        assertTrue("the screen did not close", activity.isFinishing());
        assertEquals("joinery9", server.state.password);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Your password has been changed.", shadowOf(activity).getResultIntent()
                .getBundleExtra("BundleWrapperBundle").getString("SMBWMESS"));
    }

    private static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
