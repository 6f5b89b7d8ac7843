/*
 * Supplies what is needed to listen for SMS retrieval results. Each createReceiver call builds a
 * new SMSBroadcastReceiver bound to the injected EventHandler. getIntentAction returns the SMS
 * Retriever API's retrieved-message broadcast action, which the receiver is registered for.
 */
package app.sms.retrieval;

import android.content.BroadcastReceiver;

import app.payments.events.handler.EventHandler;
import app.sms.retrieval.SmsRetrievalContract.ReceiverProvider;
import nz.co.belretro.droidbusinessbanking.common.features.sms.providers.SMSBroadcastReceiver;

public final class SmsReceiverProvider implements ReceiverProvider {

    public final EventHandler eventBusProvider;

    public SmsReceiverProvider(EventHandler eventBusProvider) {
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public BroadcastReceiver createReceiver() {
        return new SMSBroadcastReceiver(this.eventBusProvider);
    }

    @Override
    public String getIntentAction() {
        return "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    }
}
