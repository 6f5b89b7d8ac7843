/*
 * Presenter base for session timeout handling. It passes TimeoutView.class to ServiceProxy and
 * keeps the state mapper and timeout stopwatch it is given. TimeoutView lists the callbacks a view
 * offers: an expiry notice and three ways to navigate to an activity, plain, with a Bundle or with
 * a message.
 */
package d.a.a.a.m.a.sessiontimeout;

import android.app.Activity;
import android.os.Bundle;

import app.proxy.ServiceProxy;
import app.timer.control.Stopwatch;
import app.logon.LogonInputMachine;

import kotlin.jvm.internal.Intrinsics;

public final class SessionTimeoutPresenter extends ServiceProxy<SessionTimeoutPresenter.TimeoutView> {

    public final LogonInputMachine stateMapper;

    public final Stopwatch sessionTimeoutManager;

    public String timeoutMessage;

    public interface TimeoutView {
        void onSessionExpired();

        void navigateToWithExtras(Class<? extends Activity> cls, Bundle bundle);

        void navigateToWithMessage(Class<? extends Activity> cls, String message);

        void navigateTo(Class<? extends Activity> cls);
    }

    public SessionTimeoutPresenter(LogonInputMachine stateMapper, Stopwatch sessionTimeoutManager) {
        // The view interface class is handed to the superclass before the parameters are checked.
        super(TimeoutView.class);
        Intrinsics.checkParameterIsNotNull(stateMapper, "stateMapper");
        Intrinsics.checkParameterIsNotNull(sessionTimeoutManager, "sessionTimeoutManager");
        this.stateMapper = stateMapper;
        this.sessionTimeoutManager = sessionTimeoutManager;
    }
}
