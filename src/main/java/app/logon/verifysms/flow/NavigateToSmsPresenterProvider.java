/*
 * Each get call wraps the network side from the injected provider in a new NavigateToSmsPresenter.
 * Callers cast the returned Object.
 */
package app.logon.verifysms.flow;

import javax.inject.Provider;

public final class NavigateToSmsPresenterProvider implements Provider {
    public NavigateToSmsPresenterProvider(Provider<NavigateToSmsPresenterContract> navigateToSmsViewProvider) {
        this.navigateToSmsViewProvider = navigateToSmsViewProvider;
    }

    @Override
    public Object get() {
        NavigateToSmsPresenterContract navigateToSmsView = navigateToSmsViewProvider.get();
        return new NavigateToSmsPresenter(navigateToSmsView);
    }

    public final Provider<NavigateToSmsPresenterContract> navigateToSmsViewProvider;
}
