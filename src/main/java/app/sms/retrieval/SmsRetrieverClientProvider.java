package app.sms.retrieval;

import android.content.Context;

import app.sms.retrieval.ClientProvider;

public final class SmsRetrieverClientProvider implements ClientProvider {
    @Override
    public m.e.a.b.c.a.a.a createClient(Context context) {
        // A new client is created on every call, bound to the given context.
        m.e.a.b.i.b.h smsRetriever = new m.e.a.b.i.b.h(context);
        return smsRetriever;
    }
}
