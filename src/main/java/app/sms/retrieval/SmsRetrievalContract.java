/*
 * Groups the SMS Retriever contracts. One is a view that starts retrieval from a context and
 * reports through the ResponseHandle it extends, with Void for both type arguments. The other is a
 * provider that pairs a BroadcastReceiver with the intent action it listens for.
 */
package app.sms.retrieval;

import android.content.BroadcastReceiver;
import android.content.Context;

import app.banking.server.query.ResponseHandle;

/**
 * Reading the verification SMS through the SMS Retriever API.
 */
public interface SmsRetrievalContract {

    /**
     * Starts the retriever; its outcome goes to the delegate: success when it listens, failure
     * (code -1) when it cannot start.
     */
    interface SmsRetrievalView extends ResponseHandle<Void, Void> {
        void start(Context context);
    }

    /**
     * Supplies the receiver for the retrieved message and the action it is registered for.
     */
    interface ReceiverProvider {
        BroadcastReceiver createReceiver();

        String getIntentAction();
    }
}
