/*
 * Checks how OtpLogonPresenter turns a failed or warned one-time-password logon into calls on its
 * collaborators. The presenter is built over an OneTimePasswordLogonProvider whose event handler,
 * app state and listener are dynamic proxies. Each proxy logs its calls into one shared list, and
 * each test compares that list, in order, with the calls it expects.
 */
package app.logon.otp.presenter;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.logon.otp.view.OtpView;
import app.network.queries.LogonQuery;
import app.payments.events.handler.EventHandler;
import app.state.AppState;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.features.logon.common.logic.providers.OneTimePasswordLogonProvider;

/** Logon with a one-time password: how a failed or warned logon reaches the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class OtpLogonPresenterTest {

    /**
     * Shared by every proxy that recorder builds, so one list shows the order of calls across the
     * listener and the event handler together.
     */
    private final List<String> calls = new ArrayList<>();

    /** Records every call to an interface by method name (and the first argument's class for events). */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Default interface methods run their own body, so only abstract calls are logged;
            // Object methods are answered without logging, with equals comparing identity.
            if (method.isDefault()) return java.lang.reflect.InvocationHandler.invokeDefault(proxy, method, args);
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
            // An Integer first argument is logged by value and any other by its simple class name.
            // For example, onLogonResult(500) becomes "onLogonResult 500" and a posted event
            // becomes "onEventCompleted OtpFailureEvent".
            String arg = args != null && args.length > 0 && args[0] != null ? " " + (args[0] instanceof Integer ? args[0] : args[0].getClass().getSimpleName()) : "";
            calls.add(method.getName() + arg);
            Class<?> r = method.getReturnType();
            // Primitive results get false or 0, because returning null from a method that returns
            // a primitive fails on unboxing.
            return r == boolean.class ? false : r == int.class || r == long.class ? 0 : null;
        });
    }

    private OtpLogonPresenter presenter() {
        // Only the event handler and app state are given to the provider; every other dependency
        // is null, so the paths under test must not touch them.
        OneTimePasswordLogonProvider provider = new OneTimePasswordLogonProvider(null, recorder(EventHandler.class), null, null, null, null, recorder(AppState.class), null);
        // The presenter reports through the provider's listener field, so it is set before the
        // presenter is built.
        provider.listener = recorder(OtpView.OtpViewListener.class);
        LogonQuery query = new LogonQuery() { };
        query.executionKey = "e1s1";
        return new OtpLogonPresenter(provider, query);
    }

    @Test
    public void failureStopsLoadingTellsTheScreenAndPostsAFailureUnlessTheCodeIsAwaitingAction() {
        presenter().onFailure(500, "down");
        assertEquals(List.of("finishLoading", "onLogonResult 500", "onEventCompleted OtpFailureEvent"), calls);
        calls.clear();
        // With code 501706 the presenter still stops loading and reports the code, but posts no
        // failure event.
        presenter().onFailure(501706, null);
        assertEquals(List.of("finishLoading", "onLogonResult 501706"), calls);
    }

    @Test
    public void warningStopsLoadingAndReportsAFailureWithoutAnEvent() {
        // A warning goes to onLogonFailure rather than onLogonResult and posts no event.
        presenter().onWarning(300, "check");
        assertEquals(List.of("finishLoading", "onLogonFailure 300"), calls);
    }
}
