/*
 * Each get call builds a new VerifySmsActivationCodePresenter around the network side the injected
 * provider returns at that moment. Callers cast the Object it returns.
 */
package app.logon.verifysms.flow;

import javax.inject.Provider;

public final class VerifySmsActivationCodePresenterProvider implements Provider {
    public VerifySmsActivationCodePresenterProvider(Provider<VerifySmsActivationCodePresenterContract> verifySmsViewProvider) {
        this.verifySmsViewProvider = verifySmsViewProvider;
    }

    @Override
    public Object get() {
        VerifySmsActivationCodePresenterContract verifySmsView = verifySmsViewProvider.get();
        return new VerifySmsActivationCodePresenter(verifySmsView);
    }

    public final Provider<VerifySmsActivationCodePresenterContract> verifySmsViewProvider;
}
