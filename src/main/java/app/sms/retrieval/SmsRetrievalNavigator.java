/*
 * Starts Play services SMS retrieval and reports the outcome to a listener. startSmsRetrieval
 * builds a client through the injected ClientProvider, starts the retriever task, and attaches
 * success and failure listeners. Those listeners forward to the delegate installed by
 * attachDelegate, so attachDelegate must be called first. Success here means the retriever was
 * started, not that a message arrived.
 */
package app.sms.retrieval;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.sms.retrieval.ClientProvider;
import app.sms.retrieval.GarvelixNavigator;

public final class SmsRetrievalNavigator extends
    ServiceProxy<GarvelixNavigator.GarvelixNavigatorListener> implements GarvelixNavigator {

    public final ClientProvider smsRetrieverClientProvider;

    public SmsRetrievalNavigator(ClientProvider smsRetrieverClientProvider) {
        super(GarvelixNavigatorListener.class);
        this.smsRetrieverClientProvider = smsRetrieverClientProvider;
    }

    @Override
    public void attachDelegate(GarvelixNavigatorListener delegate) {
        // The delegate is wrapped by WeakProxies.newProxy against the listener class passed to the
        // superclass constructor. Callbacks then go through the inherited target field.
        this.target = WeakProxies.newProxy(delegate, this.targetClass);
    }

    @Override
    public void startSmsRetrieval(Context context) {
        SmsRetrieverClient client = this.smsRetrieverClientProvider.createClient(context);
        // The call runs asynchronously and its outcome arrives through the task listeners below.
        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                // A started retriever is reported as dismiss, with no data passed on.
                SmsRetrievalNavigator.this.target.dismiss();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception it) {
                GarvelixNavigatorListener listener = SmsRetrievalNavigator.this.target;

                String message = it.getMessage();
                // A null exception message becomes an empty string, so showError always receives a
                // non-null value.
                if (message == null) {
                    message = "";
                }

                listener.showError(message);
            }
        });
    }
}
