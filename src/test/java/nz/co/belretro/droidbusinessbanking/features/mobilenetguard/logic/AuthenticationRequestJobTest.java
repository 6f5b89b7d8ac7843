package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic;

import static nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySmsJobTest.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationRequestActivity;
import server.Session;

/** Job 18: a sign-in on another channel waits for approval; the app finds it and the user denies it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class AuthenticationRequestJobTest {

    @Test
    public void aPendingRequestIsFoundAndDenied() throws Exception {
        Session session = Session.logOn();
        try {
            Map<String, Object> pending = new LinkedHashMap<>();
            pending.put("state", "requested");
            pending.put("created", "2026-01-05T09:30:00+13:00");
            pending.put("timeToLive", 120);
            pending.put("displayMessage", "Sign in to Internet Banking");
            session.server.state.authRequest = pending;
            AppComponent c = Session.component();

            // the check screen asks the server for a waiting request and opens the request screen with it
            List<Object> opened = new ArrayList<>();
            AuthenticationCheckViewLogic check = new AuthenticationCheckViewLogic(c.contextProvider.get(), c.passwordStoreProvider.get(),
                    c.getDeviceIdProvider(), c.sessionDataStoreProvider.get(), c.cardApiProvider.get());
            check.setTarget((AuthenticationCheckViewLogic.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{AuthenticationCheckViewLogic.View.class}, (proxy, method, args) -> opened.add(args == null ? method.getName() : args[args.length - 1])));
            check.multiChannelRequests.setCallback(check.authenticationCallback);
            check.multiChannelRequests.onLoaded();
            Session.idleUntil(() -> opened.contains("finish"));
            AuthRequestDto request = (AuthRequestDto) opened.get(0);
            assertEquals("Sign in to Internet Banking", request.getDisplayMessage());

            List<String> calls = new ArrayList<>();
            AuthenticationRequestViewLogic logic = new AuthenticationRequestViewLogic(c.context.get(), c.analyticsProvider.get(), c.authResponseProvider.get(),
                    c.timestampProvider.get(), c.deviceInfoProvider(), c.eventBusProvider.get(), c.interactionTimeoutProvider.get(), c.sharedConfigProvider.get());
            Bundle wrapper = new Bundle();
            wrapper.putSerializable("MCABW_AR", request);
            logic.initialize(recorder(AuthenticationRequestViewLogic.ViewActions.class, calls),
                    new Intent().setClassName("nz.co.belretro.droidbusinessbanking", AuthenticationRequestActivity.class.getName()).putExtra("BundleWrapperBundle", wrapper), null);
            assertEquals("Sign in to Internet Banking", logic.viewState.title.get());
            logic.uiResumed();

            // the deny button: the request goes back marked denied
            request.setStatus(AuthRequestStatus.requestDenied);
            logic.getAuthenticationResponseProvider().onResponse(request);
            Session.idleUntil(() -> calls.contains("showDenied"));
            assertNull(session.server.state.authRequest);
            assertEquals("requestDenied", pending.get("state"));
            assertTrue(calls.toString(), !calls.contains("onApproved"));
        } finally {
            session.stop();
        }
    }
}
