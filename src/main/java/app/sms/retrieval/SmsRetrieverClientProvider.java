/*
 * Creates the Play services SmsRetrieverClient for a given context by calling
 * SmsRetriever.getClient.
 */
package app.sms.retrieval;

import android.content.Context;

import app.sms.retrieval.ClientProvider;

public final class SmsRetrieverClientProvider implements ClientProvider {
    @Override
    public com.google.android.gms.auth.api.phone.SmsRetrieverClient createClient(Context context) {
        return com.google.android.gms.auth.api.phone.SmsRetriever.getClient(context);
    }
}
