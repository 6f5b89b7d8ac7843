/*
 * Injection provider for SlowLogonPresenter. Each get call wraps the OtpView from the inner
 * provider in a new presenter, returned as an Object.
 */
package firstlogin.slowlogon;

import app.bank.business.mobile.common.features.logon.verification.view.prompt.OtpView;

import javax.inject.Provider;

public final class SlowLogonPresenterFactory implements Provider {
    public final javax.inject.Provider<OtpView> provider;

    public SlowLogonPresenterFactory(javax.inject.Provider<OtpView> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object object = new SlowLogonPresenter(provider.get());
        return object;
    }
}
