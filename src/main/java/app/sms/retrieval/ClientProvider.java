/*
 * Builds the SMS Retriever client for a given context behind an interface, so callers get it
 * without constructing it themselves.
 */
package app.sms.retrieval;

import android.content.Context;

import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

/**
 * Creates the SMS Retriever client for a context.
 */
public interface ClientProvider {
    SmsRetrieverClient createClient(Context context);
}
