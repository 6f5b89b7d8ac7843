/*
 * Drives the token-query screen straight from an intent rather than through the logon. open()
 * wraps an error message in a bundle under BundleWrapperBundle with key HAEM. The Yes check
 * compares the started activity with whatever the component's feature store resolves for
 * GarvelixTokenQueryViewLogic and LogonInput.YES, so it follows the routing in use and not a fixed
 * class. A second instance then receives a UserTimeoutEvent carrying its own timeoutEventId
 * through the session store. That instance is expected to start the feature store's default
 * activity and finish.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.databinding.GarvelixTokenQueryBinding;
import app.payments.events.UserTimeoutEvent;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import server.Screens;
import server.Session;

/**
 * Job 12 from its screen: the logon asks whether the soft token has arrived, showing the error
 * the flow passed; Yes goes where the logon state machine sends it, and the screen's interaction
 * timeout returns to the logon start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class GarvelixTokenQueryJobTest {

    /**
     * Each call builds a new, fully set-up screen with the same error text.
     */
    private GarvelixTokenQueryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarvelixTokenQueryActivity.class);
        Bundle wrapper = new Bundle();
        // The error text travels inside a nested bundle, and the screen reads it as the error to
        // show.
        wrapper.putString("HAEM", "Incorrect code");
        intent.putExtra("BundleWrapperBundle", wrapper);
        return Robolectric.buildActivity(GarvelixTokenQueryActivity.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void yesFollowsTheLogonAndTheTimeoutReturnsToItsStart() throws Exception {
        GarvelixTokenQueryActivity screen = open();
        GarvelixTokenQueryBinding binding = (GarvelixTokenQueryBinding) androidx.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        // The error view is visible because an error was passed in.
        assertEquals(android.view.View.VISIBLE, binding.errorText.getVisibility());
        // The string put in the bundle reaches errorText unchanged.
        assertEquals("Incorrect code", screen.viewLogic.viewState.errorText.get());
        // Only checks that the message text is not empty, not what it says.
        assertTrue(binding.messageText.getText().length() > 0);
        Screens.shot(screen, "token-query");
        binding.yesButton.performClick();
        // The expected class comes from resolve on the same feature store the screen uses, so the
        // check holds whatever YES is mapped to.
        assertEquals(Session.component().getFeatureStore.get().resolve(
                        nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic.class,
                        nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput.YES).getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A fresh instance is needed because the first one has finished.
        GarvelixTokenQueryActivity again = open();
        // The event carries this instance's own timeoutEventId, which ties the timeout to this
        // screen.
        Session.component().sessionStoreProvider.get().onEventCompleted(new UserTimeoutEvent(again.viewLogic.timeoutEventId));
        // Idling runs the event's handling on the main thread before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Session.component().getFeatureStore.get().getDefaultActivity().getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
