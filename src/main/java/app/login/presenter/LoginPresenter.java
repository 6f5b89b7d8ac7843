/*
 * Runs a LoginFlow for a response or a bypass and reports the outcome to the LoginCallbacks held
 * in target. Each submit builds a fresh flow, so no request state is shared between calls. Both
 * submit methods pass execute the same two callbacks. One maps the flow's errorCode to success,
 * the soft-token case or failure. The other forwards the raw code and message to onResponse.
 */
package app.login.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.flow.LoginFlow;
import app.login.view.LoginView;
import app.login.view.LoginView.LoginCallbacks;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

public class LoginPresenter extends ServiceProxy<LoginCallbacks> implements LoginView {

    public LoginPresenter() {
        super(LoginCallbacks.class);
    }

    @Override
    public void setView(@Nullable LoginCallbacks view) {
        // The callbacks below read target when they run, so they reach whichever view was set
        // last.
        target = WeakProxies.newProxy(view, targetClass);
    }

    @Override
    public void submitResponse(@NonNull final String vascoResponse, @NonNull final String execution) {

        final LoginFlow flow = new LoginFlow();
        flow.vascoResponse = vascoResponse;
        flow.execution = execution;

        flow.execute(new Runnable() {
            @Override
            public void run() {
                int code = flow.errorCode;

                // Zero means success and 501557 alone goes to onSoftTokenRequired; every other
                // code becomes onFailure with the flow's message.
                if (code == 0) {
                    target.onSuccess();
                } else if (code == 501557) {
                    target.onSoftTokenRequired();
                } else {
                    target.onFailure(flow.errorMessage);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                target.onResponse(flow.errorCode, flow.errorMessage);
            }
        });
    }

    @Override
    public void submitBypass(@NonNull final String execution) {

        final LoginFlow flow = new LoginFlow();
        flow.bypass = true;
        flow.execution = execution;

        flow.execute(new Runnable() {
            @Override
            public void run() {
                int code = flow.errorCode;

                if (code == 0) {
                    target.onSuccess();
                } else if (code == 501557) {
                    target.onSoftTokenRequired();
                } else {
                    target.onFailure(flow.errorMessage);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                target.onResponse(flow.errorCode, flow.errorMessage);
            }
        });
    }
}
