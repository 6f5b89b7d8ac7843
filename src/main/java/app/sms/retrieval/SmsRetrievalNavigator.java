package app.sms.retrieval;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.Feature;

import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.sms.retrieval.ClientProvider;
import app.sms.retrieval.GarvelixNavigator;
import m.a.a.t_2;
import m.e.a.b.f.k.l.b0;
import m.e.a.b.f.k.l.e0;

public final class SmsRetrievalNavigator extends
    ServiceProxy<GarvelixNavigator.GarvelixNavigatorListener> implements GarvelixNavigator {

    public final ClientProvider smsRetrieverClientProvider;

    public SmsRetrievalNavigator(ClientProvider smsRetrieverClientProvider) {
        super(GarvelixNavigatorListener.class);
        this.smsRetrieverClientProvider = smsRetrieverClientProvider;
    }

    @Override
    public void attachDelegate(GarvelixNavigatorListener delegate) {
        // Replaces any earlier delegate; later callbacks go to a proxy created from this one.
        this.target = WeakProxies.newProxy(delegate, this.targetClass);
    }

    @Override
    public void startSmsRetrieval(Context context) {
        m.e.a.b.c.a.a.a client = this.smsRetrieverClientProvider.createClient(context);
        // The cast requires ClientProvider to return this concrete client type; any other type
        // fails with ClassCastException.
        m.e.a.b.i.b.h smsClient = (m.e.a.b.i.b.h) client;
        m.e.a.b.f.k.l.j_2.a builder = new m.e.a.b.f.k.l.j_2.a(null);
        builder.a = new m.e.a.b.i.b.j_2(smsClient);
        builder.b = new Feature[]{m.e.a.b.i.b.b.b};
        t_2.d(true, "execute parameter required");
        b0 apiCall = new b0(builder, builder.b, true);
        m.e.a.b.q.i_2 taskSource = new m.e.a.b.q.i_2();
        m.e.a.b.f.k.l.e hub = smsClient.g;

        m.e.a.b.f.k.l.a clientKey = smsClient.f;
        e0 operation = new e0(1, apiCall, taskSource, clientKey);
        Handler handler = hub.j;
        // The call is queued as a Handler message, so it runs asynchronously and its outcome
        // arrives through the task listeners below.
        handler.sendMessage(handler.obtainMessage(4, new m.e.a.b.f.k.l.t_2(operation, hub.f.get(), smsClient)));
        m.e.a.b.q.e0 task = taskSource.a;

        task.d(m.e.a.b.q.j_2.a, new m.e.a.b.q.e() {
            @Override
            public void g(Object result) {
                // target is read when the task finishes, so attachDelegate must be called before
                // startSmsRetrieval. The success result is ignored.
                SmsRetrievalNavigator.this.target.dismiss();
            }
        });
        task.c(m.e.a.b.q.j_2.a, new m.e.a.b.q.d_2() {
            @Override
            public final void c(Exception it) {
                GarvelixNavigatorListener listener = SmsRetrievalNavigator.this.target;

                String message = it.getMessage();
                // An exception with no message is reported as an empty string, so showError never
                // receives null.
                if (message == null) {
                    message = "";
                }

                listener.showError(message);
            }
        });
    }
}
