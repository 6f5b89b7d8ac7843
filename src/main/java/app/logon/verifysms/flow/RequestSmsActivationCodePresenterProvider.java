/*
 * Each get call creates a new RequestSmsActivationCodePresenter over the network side from the
 * injected provider. Since the smsRequested flag lives on the presenter, every new instance starts
 * with its own flag.
 */
package app.logon.verifysms.flow;

import javax.inject.Provider;

public final class RequestSmsActivationCodePresenterProvider implements Provider {
    public RequestSmsActivationCodePresenterProvider(Provider<RequestSmsActivationCodePresenterContract> requestSmsActivationCodeViewProvider) {
        this.requestSmsActivationCodeViewProvider = requestSmsActivationCodeViewProvider;
    }

    @Override
    public Object get() {
        RequestSmsActivationCodePresenterContract requestSmsActivationCodeView = requestSmsActivationCodeViewProvider.get();
        return new RequestSmsActivationCodePresenter(requestSmsActivationCodeView);
    }

    public final Provider<RequestSmsActivationCodePresenterContract> requestSmsActivationCodeViewProvider;
}
