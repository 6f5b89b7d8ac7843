/*
 * Turns an SMS Retriever broadcast into an event on the EventHandler passed in at construction.
 * onReceive checks the intent, then switches on the status code. A success posts the message text
 * wrapped in SmsRetrievalException, a timeout posts SmsRetrievalEmptyException, and any other
 * status posts nothing.
 */
package nz.co.belretro.droidbusinessbanking.common.features.sms.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import app.payments.events.handler.EventHandler;
import app.sms.retrieval.SmsRetrievalEmptyException;
import app.sms.retrieval.SmsRetrievalException;

/**
 * Receives the SMS Retriever broadcast and posts the message text as an SmsRetrievalException
 * event, or an SmsRetrievalEmptyException event when the retriever timed out.
 */
public final class SMSBroadcastReceiver extends BroadcastReceiver {

    public final EventHandler eventBusProvider;

    public SMSBroadcastReceiver(EventHandler eventBusProvider) {
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The action and extras are checked before any extra is read, so unrelated broadcasts end
        // here with no event posted.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                // A success that carries no message text posts nothing, so listeners never receive
                // a null message.
                if (message != null) {
                    eventBusProvider.post(new SmsRetrievalException(message));
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                eventBusProvider.post(new SmsRetrievalEmptyException());
                break;
        }
    }
}
