/*
 * Each get call builds a new NavigateToGarvelixPresenter around whatever network side the injected
 * provider supplies then. Whether two presenters share one depends on that provider. Callers cast
 * the returned Object.
 */
package app.logon.verifysms.flow;

import javax.inject.Provider;

public final class NavigateToGarvelixPresenterProvider implements Provider {
    public NavigateToGarvelixPresenterProvider(Provider<NavigateToGarvelixPresenterContract> navigateToGarvelixViewProvider) {
        this.navigateToGarvelixViewProvider = navigateToGarvelixViewProvider;
    }

    @Override
    public Object get() {
        NavigateToGarvelixPresenterContract navigateToGarvelixView = navigateToGarvelixViewProvider.get();
        return new NavigateToGarvelixPresenter(navigateToGarvelixView);
    }

    public final Provider<NavigateToGarvelixPresenterContract> navigateToGarvelixViewProvider;
}
