/*
 * Provider whose get returns a new SmsRetrieverClientProvider on each call. SingletonHolder keeps
 * one shared factory instance, created when the holder class is first loaded.
 */
package app.sms.retrieval;

import javax.inject.Provider;

public final class SmsRetrieverClientFactory implements Provider {
    public static final class SingletonHolder { public static final SmsRetrieverClientFactory INSTANCE; static { INSTANCE = new SmsRetrieverClientFactory(); } }
    @Override
    public Object get() {
        return new SmsRetrieverClientProvider();
    }
}
