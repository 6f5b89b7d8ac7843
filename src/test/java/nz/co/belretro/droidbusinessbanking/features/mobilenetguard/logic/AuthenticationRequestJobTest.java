/*
 * Robolectric tests cover a sign-in request waiting on another channel, against the test bank
 * server. waiting registers this device's soft token and puts a pending request map on the server;
 * the test keeps that map in pending, so it can read the state the server writes back. The denial
 * test drives real activities in order: the authentication mode screen, the check activity, the
 * request activity and the denied activity, each built from the intent the previous one started.
 * answer skips the activities: find drives the check logic through a proxy view that records its
 * calls, then the request logic is initialised by hand and given a status directly.
 */
package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic;

import static nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySmsJobTest.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import androidx.databinding.DataBindingUtil;
import app.databinding.AuthenticationModeBindingImpl;
import app.databinding.AuthenticationModeSetupBottomSheetBinding;
import app.databinding.AuthenticationRequestBinding2;
import app.di2.AppComponent;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.features.mobilenetguard.logic.AuthRequestStatus;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationCheckActivity;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationRequestActivity;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationRequestDeniedActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.authenticationmode.ui.AuthenticationModeActivity;
import server.Screens;
import server.Session;

/** Job 18: a sign-in on another channel waits for approval; the app finds it and the user denies or approves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class AuthenticationRequestJobTest {

    // presenters hold their screens and callbacks weakly; the test keeps them, as the activities do
    private AuthenticationRequestViewLogic.ViewActions screen;
    private AuthenticationCheckViewLogic.View checkScreen;
    private AuthenticationCheckViewLogic check;
    private AuthenticationRequestViewLogic logic;
    /**
     * This is the same map object the server holds as authRequest, so the server's updates to
     * "state" show up here after the server drops the request.
     */
    private Map<String, Object> pending;

    /** From the authenticator-only screen's button, the check finds the request; the request screen's Decline opens the
     * denied screen; both keep the 24dp screen margin (72 px at xxhdpi). */
    @Test
    public void aPendingRequestIsFoundAndDenied() throws Exception {
        // Each test logs on its own session, and the finally block stops it even when an assertion
        // fails.
        Session session = Session.logOn();
        try {
            waiting(session);
            AuthenticationModeActivity mode = Robolectric.buildActivity(AuthenticationModeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The setup bottom sheet opens with the mode screen; it is dismissed first so the
            // screen's button below can be clicked.
            DataBindingUtil.<AuthenticationModeSetupBottomSheetBinding>getBinding(mode.bottomSheetDialog.getView()).dismissButton.performClick();
            ((AuthenticationModeBindingImpl) mode.binding).mboundView1.performClick();
            // The check activity is built from the intent the mode screen started; it finishes
            // after finding the request and starting the request screen.
            AuthenticationCheckActivity checking = Robolectric.buildActivity(AuthenticationCheckActivity.class, shadowOf(mode).getNextStartedActivity()).setup().get();
            Session.idleUntil(checking::isFinishing);
            AuthenticationRequestActivity activity = Robolectric.buildActivity(AuthenticationRequestActivity.class,
                    shadowOf(checking).getNextStartedActivity()).setup().get();
            View screen = activity.getWindow().getDecorView();
            assertEquals(72, left(Screens.shown(screen, "Sign in to Internet Banking")));
            assertEquals(72, left(((AuthenticationRequestBinding2) activity.binding).messageText));
            Screens.shot(activity, "auth-request");
            Screens.shown(screen, "Decline").performClick();
            Session.idleUntil(activity::isFinishing);
            // Declining writes "requestDenied" into the shared map, the server's state for a
            // denied request.
            assertEquals("requestDenied", pending.get("state"));
            AuthenticationRequestDeniedActivity denied = Robolectric.buildActivity(AuthenticationRequestDeniedActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals(72, left(denied.binding.messageText));
            assertEquals(72, left(denied.binding.titleText));
            Screens.shot(denied, "auth-request-denied");
        } finally {
            session.stop();
        }
    }

    /**
     * Returns the view's x position in window pixels, which includes its parents' padding, so it
     * measures the margin as the user sees it.
     */
    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    @Test
    public void anApprovalCarriesTheSoftTokensPasscode() throws Exception {
        // Approving makes the request screen call onApproved, and the server then marks the
        // request "authenticated".
        assertEquals("authenticated", answer(AuthRequestStatus.requestApproved, "onApproved"));
    }

    /** Answers the waiting request as the request screen's buttons do; returns its server state. */
    private String answer(AuthRequestStatus status, String shown) throws Exception {
        Session session = Session.logOn();
        try {
            // find calls waiting, so the server is already seeded when the request logic starts.
            AuthRequestDto request = find(session);
            AppComponent c = Session.component();
            List<String> calls = new ArrayList<>();
            // The logic is built by hand from the component's providers, the dependencies the
            // request activity would supply.
            logic = new AuthenticationRequestViewLogic(c.context.get(), c.analyticsProvider.get(), c.authResponseProvider.get(),
                    c.timestampProvider.get(), c.deviceInfoProvider(), c.eventBusProvider.get(), c.interactionTimeoutProvider.get(), c.sharedConfigProvider.get());
            Bundle wrapper = new Bundle();
            // The found request is passed serialised under "MCABW_AR" inside the wrapper bundle,
            // as the check screen hands it on.
            wrapper.putSerializable("MCABW_AR", request);
            // recorder builds a ViewActions whose calls are noted in calls by name, which the wait
            // for shown relies on.
            screen = recorder(AuthenticationRequestViewLogic.ViewActions.class, calls);
            logic.initialize(screen, new Intent().putExtra("BundleWrapperBundle", wrapper), null);
            assertEquals("Sign in to Internet Banking", logic.viewState.title.get());
            // The response is fed only after uiResumed, the order the activity's lifecycle would
            // give.
            logic.uiResumed();

            request.setStatus(status);
            // The same request object, now carrying the chosen status, goes to the response
            // provider as the user's answer.
            logic.getAuthenticationResponseProvider().onResponse(request);
            Session.idleUntil(() -> calls.contains(shown));
            // The server clears authRequest once it is answered; its final state stays readable
            // because the test still holds the map.
            assertNull(session.server.state.authRequest);
            return (String) pending.get("state");
        } finally {
            session.stop();
        }
    }

    /** This device's soft token and a sign-in waiting on another channel. */
    private void waiting(Session session) throws Exception {
        AppComponent c = Session.component();
        // this device's soft token, registered and activated earlier (approvals are signed with its passcode)
        ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
        Map<String, Object> device = session.server.state.addDevice(Map.of("hardwareName", "This phone"));
        // The device map that addDevice returns supplies the ids and code used to sign the
        // challenge for this device.
        c.deviceRegistrationStoreProvider.get().signChallenge((String) device.get("fastAccessId"), (String) device.get("softTokenSerialNumber"), (String) device.get("activationCode"));
        pending = new LinkedHashMap<>();
        pending.put("state", "requested");
        pending.put("created", "2026-01-05T09:30:00+13:00");
        pending.put("timeToLive", 120);
        pending.put("displayMessage", "Sign in to Internet Banking");
        // The server keeps this very map, not a copy, which is what lets pending reflect the
        // server's changes.
        session.server.state.authRequest = pending;
    }

    /** The waiting sign-in, found as the check screen finds it. */
    private AuthRequestDto find(Session session) throws Exception {
        waiting(session);
        AppComponent c = Session.component();
        List<Object> opened = new ArrayList<>();
        check = new AuthenticationCheckViewLogic(c.contextProvider.get(), c.passwordStoreProvider.get(),
                c.getDeviceIdProvider(), c.sessionDataStoreProvider.get(), c.cardApiProvider.get());
        // The proxy records the method name for calls without arguments and the last argument
        // otherwise, so "finish" marks the end and the found request lands in the list.
        check.setTarget(checkScreen = (AuthenticationCheckViewLogic.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AuthenticationCheckViewLogic.View.class}, (proxy, method, args) -> opened.add(args == null ? method.getName() : args[args.length - 1])));
        check.multiChannelRequests.setCallback(check.authenticationCallback);
        // Wiring the callback before onLoaded is required; onLoaded triggers the lookup, whose
        // result reaches the view through that callback.
        check.multiChannelRequests.onLoaded();
        Session.idleUntil(() -> opened.contains("finish"));
        // Assumes the first recorded call carried the found request as its last argument.
        return (AuthRequestDto) opened.get(0);
    }
}
