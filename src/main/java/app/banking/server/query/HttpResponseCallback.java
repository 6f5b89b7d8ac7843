/*
 * OkHttp callback for the connectivity check started by registerListener. It turns the reply into
 * a listener event and posts that event to the main looper, because OkHttp calls it on its own
 * worker thread.
 */
package app.banking.server.query;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.network.api.contract.ApiService;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpResponseCallback implements Callback {
    public final ApiService.ApiEventListener callback;

    public HttpResponseCallback(ServerQueryGateway owner, ApiService.ApiEventListener listener) {
        this.callback = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        notifyFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A transport failure, a non-2xx status or a missing body is reported as no internet
        // access. The IOException itself is not passed on.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            notifyFailure(null);
            return;
        }
        int successCode = response.code();
        String body = null;
        try {
            body = response.body().string();
        } catch (IOException ignored) {
            // a body that cannot be read is reported as a failure below
        }
        if (body == null) {
            notifyFailure(null);
            return;
        }
        // Any readable 2xx body counts as reachable, including an empty one.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new SuccessNotifier(this, successCode, body));
    }

    public final void notifyFailure(IOException e) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                HttpResponseCallback.this.callback.onNoInternetAccess();
            }
        });
    }
}
