/*
 * Injection provider that creates a new SetNewPasswordPresenter on each get(), around the
 * FormContract fetched at that call.
 */
package logon.setpassword;

import app.core.main.shared.modules.features.password.change.presenter.contract.FormContract;

public final class SetNewPasswordPresenterFactory implements javax.inject.Provider {
    public final javax.inject.Provider<FormContract> presenterProvider;

    public SetNewPasswordPresenterFactory(javax.inject.Provider<FormContract> provider) {
        this.presenterProvider = provider;
    }

    @Override
    public Object get() {
        FormContract formContract = this.presenterProvider.get();
        return new SetNewPasswordPresenter(formContract);
    }
}
