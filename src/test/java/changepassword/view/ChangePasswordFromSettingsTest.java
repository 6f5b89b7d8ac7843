/*
 * Opens change password from the hub's Settings and makes three submissions on the same screen, in
 * order: a mismatch, a wrong current password and a valid change. After each one it checks the
 * password the server holds. The order matters, because only the last submission changes the
 * server's password, and the first two rely on it still being BankState.PASSWORD. The texts helper
 * collects the text of a dialog's view tree, so the server's message can be matched.
 */
package changepassword.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.features.changepassword.ui.ChangePasswordFromSettingsWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import server.BankState;
import server.Screens;
import server.Session;

/**
 * Settings' change password, from the hub: the screen refuses mismatched new passwords and sends a valid one, which the
 * server applies, and the hub shows that it was changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePasswordFromSettingsTest {

    /**
     * Created before the test and stopped after it. Its server state is where the stored password
     * is read.
     */
    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void aMismatchIsRefusedOnScreenAndAValidChangeReachesTheServer() throws Exception {
        // The hub controller is kept so that, after the screen finishes, the test can return to
        // the hub and check its banner.
        ActivityController<BusinessFenleToActivity> hub = Screens.hubSettings();
        ActivityController<ChangePasswordFromSettingsWrapperActivity> opened = Screens.openSetting(hub, "Change password", ChangePasswordFromSettingsWrapperActivity.class);
        Activity activity = opened.get();
        // The screen is found by tag in the wrapper activity's own fragment manager.
        ChangePasswordFragment screen = (ChangePasswordFragment) ((ChangePasswordFromSettingsWrapperActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("ChangePasswordFragment");
        assertNotNull(screen);

        screen.currentPasswordEdit.setText(BankState.PASSWORD);
        // new passwords that differ are refused on screen: both are emptied and the server keeps the old one
        screen.newPasswordEdit.setText("joinery9");
        screen.confirmPasswordEdit.setText("joinery8");
        screen.submitButton.performClick();
        // The mismatch is handled on screen with no server call, so one idle shows its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", screen.newPasswordEdit.getText().toString());
        assertNotNull(((ChangePasswordFromSettingsWrapperActivity) activity).getSupportFragmentManager().findFragmentByTag("MaterialDialog"));
        // The server still holds the old password, which shows the mismatch was never sent.
        assertEquals(BankState.PASSWORD, session.server.state.password);

        // a wrong current password: the server's answer is shown and the user stays, still logged on
        screen.currentPasswordEdit.setText("harbour9");
        screen.newPasswordEdit.setText("joinery9");
        screen.confirmPasswordEdit.setText("joinery9");
        screen.submitButton.performClick();
        // Clearing the current password field marks that the server's refusal has been handled.
        // The idle after it lets the dialog fragment show.
        Session.idleUntil(() -> screen.currentPasswordEdit.getText().length() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) ((ChangePasswordFromSettingsWrapperActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("MaterialDialog");
        // The message is searched in the whole dialog window, because it sits in a view of the
        // dialog and not of the screen.
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("Your current password is incorrect."));
        assertFalse(activity.isFinishing());
        assertEquals(BankState.PASSWORD, session.server.state.password);

        screen.currentPasswordEdit.setText(BankState.PASSWORD);
        screen.newPasswordEdit.setText("joinery9");
        screen.confirmPasswordEdit.setText("joinery9");
        screen.submitButton.performClick();
        // The screen finishes only after the server accepts, so the loop runs until then.
        Session.idleUntil(activity::isFinishing);
        assertTrue("the screen did not close", activity.isFinishing());
        assertEquals("joinery9", session.server.state.password);
        // RESULT_OK is what the hub receives when the test goes back to it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // back on the hub, the banner says so for long enough to be seen
        Screens.backTo(hub, opened);
        // A full second of looper time lets the banner appear and stay, so the screenshot and text
        // check see it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.shot(hub.get(), "password-changed");
        assertTrue(Screens.showsText(hub.get(), "Your password has been changed."));
    }

    private static String texts(android.view.View view) {
        // EditText and Button are TextViews too, so their text is collected as well. Each text
        // ends with a newline.
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        // The instanceof test in the loop condition means a view that is neither a TextView nor a
        // ViewGroup adds nothing.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
