/*
 * Polls DeviceRegistrationStore for a registration token once a listener is attached, delivering
 * the first non-blank token and otherwise retrying every second on a Handler. attachListener
 * enables polling, refresh starts a poll, and disconnect stops later polls from delivering.
 */
package app.logon.otp.presenter;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.logon.otp.view.CodeView;
import app.proxy.WeakProxies;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Polls the code source until a code is available and passes it to the attached listener.
 */
public class CodePollingPresenter implements CodeView {
    public final DeviceRegistrationStore codeSource;
    @NonNull
    public CodeView.CodeListener listener;
    public boolean active;
    public final Handler handler;
    public final Runnable pollTask;

    /**
     * Create a polling presenter
     *
     * @param source Code repository to use for polling
     */
    public CodePollingPresenter(@NonNull DeviceRegistrationStore source) {
        codeSource = source;
        // An empty proxy stands in before attachListener and after disconnect, so pollCode never
        // calls a null listener.
        listener = WeakProxies.newEmptyProxy(CodeView.CodeListener.class);
        active = false;

        // The no-argument Handler posts to the Looper of the thread that constructs this
        // presenter.
        handler = new Handler();
        pollTask = new Runnable() {
            @Override
            public void run() {
                // Drops other queued copies of this task, so repeated refresh calls collapse into
                // one retry chain.
                handler.removeCallbacks(this);
                pollCode();
            }
        };
    }

    @Override
    public void attachListener(@Nullable CodeListener listener) {
        this.listener = WeakProxies.newProxy(listener, CodeView.CodeListener.class);
        active = true;
    }

    @Override
    public void refresh() {
        pollCode();
    }

    @Override
    public void disconnect() {
        listener = WeakProxies.newEmptyProxy(CodeView.CodeListener.class);
        active = false;
    }

    public final void pollCode() {
        // After disconnect an already posted retry ends here without posting again.
        if (!active) {
            return;
        }
        String code = codeSource.getRegistrationToken();
        if (!StringUtil.isBlank(code)) {
            listener.onCodeReady(code);
            return;
        }
        // Try again after a short delay
        int retryDelayMillis = 1000;
        handler.postDelayed(pollTask, retryDelayMillis);
    }
}
