/*
 * Passes the SmsRetrievalPresenter from the wrapped provider through as an Object on each get().
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.sms.retrieval.SmsRetrievalPresenter;

public final class SmsRetrievalPresenterFactory implements Provider<Object> {

    public final Module module;
    public final Provider<SmsRetrievalPresenter> provider1;

    public SmsRetrievalPresenterFactory(Module module,
                                        Provider<SmsRetrievalPresenter> provider1) {
        this.module = module;
        this.provider1 = provider1;
    }

    @Override
    public Object get() {
        // Fails with a NullPointerException and the fixed message rather than returning null.
        return Objects.requireNonNull(
                provider1.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
