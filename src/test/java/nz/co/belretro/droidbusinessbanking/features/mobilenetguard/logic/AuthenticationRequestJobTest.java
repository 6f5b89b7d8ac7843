package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic;

import static nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySmsJobTest.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import app.di2.AppComponent;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.features.mobilenetguard.logic.AuthRequestStatus;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import server.Session;

/** Job 18: a sign-in on another channel waits for approval; the app finds it and the user denies or approves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class AuthenticationRequestJobTest {

    // presenters hold their screens and callbacks weakly; the test keeps them, as the activities do
    private AuthenticationRequestViewLogic.ViewActions screen;
    private AuthenticationCheckViewLogic.View checkScreen;
    private AuthenticationCheckViewLogic check;
    private AuthenticationRequestViewLogic logic;

    @Test
    public void aPendingRequestIsFoundAndDenied() throws Exception {
        assertEquals("requestDenied", answer(AuthRequestStatus.requestDenied, "showDenied"));
    }

    @Test
    public void anApprovalCarriesTheSoftTokensPasscode() throws Exception {
        assertEquals("authenticated", answer(AuthRequestStatus.requestApproved, "onApproved"));
    }

    /** Finds the waiting request as the check screen does, answers it as the request screen's buttons do; returns its server state. */
    private String answer(AuthRequestStatus status, String shown) throws Exception {
        Session session = Session.logOn();
        try {
            AppComponent c = Session.component();
            // this device's soft token, registered and activated earlier (approvals are signed with its passcode)
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            Map<String, Object> device = session.server.state.addDevice(Map.of("hardwareName", "This phone"));
            c.deviceRegistrationStoreProvider.get().signChallenge((String) device.get("fastAccessId"), (String) device.get("softTokenSerialNumber"), (String) device.get("activationCode"));
            Map<String, Object> pending = new LinkedHashMap<>();
            pending.put("state", "requested");
            pending.put("created", "2026-01-05T09:30:00+13:00");
            pending.put("timeToLive", 120);
            pending.put("displayMessage", "Sign in to Internet Banking");
            session.server.state.authRequest = pending;

            List<Object> opened = new ArrayList<>();
            check = new AuthenticationCheckViewLogic(c.contextProvider.get(), c.passwordStoreProvider.get(),
                    c.getDeviceIdProvider(), c.sessionDataStoreProvider.get(), c.cardApiProvider.get());
            check.setTarget(checkScreen = (AuthenticationCheckViewLogic.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{AuthenticationCheckViewLogic.View.class}, (proxy, method, args) -> opened.add(args == null ? method.getName() : args[args.length - 1])));
            check.multiChannelRequests.setCallback(check.authenticationCallback);
            check.multiChannelRequests.onLoaded();
            Session.idleUntil(() -> opened.contains("finish"));
            AuthRequestDto request = (AuthRequestDto) opened.get(0);

            List<String> calls = new ArrayList<>();
            logic = new AuthenticationRequestViewLogic(c.context.get(), c.analyticsProvider.get(), c.authResponseProvider.get(),
                    c.timestampProvider.get(), c.deviceInfoProvider(), c.eventBusProvider.get(), c.interactionTimeoutProvider.get(), c.sharedConfigProvider.get());
            Bundle wrapper = new Bundle();
            wrapper.putSerializable("MCABW_AR", request);
            screen = recorder(AuthenticationRequestViewLogic.ViewActions.class, calls);
            logic.initialize(screen, new Intent().putExtra("BundleWrapperBundle", wrapper), null);
            assertEquals("Sign in to Internet Banking", logic.viewState.title.get());
            logic.uiResumed();

            request.setStatus(status);
            logic.getAuthenticationResponseProvider().onResponse(request);
            Session.idleUntil(() -> calls.contains(shown));
            assertNull(session.server.state.authRequest);
            return (String) pending.get("state");
        } finally {
            session.stop();
        }
    }
}
