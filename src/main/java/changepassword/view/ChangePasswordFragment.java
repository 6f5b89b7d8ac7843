/*
 * Builds the concrete presenter inside the fragment's constructor, before any view exists. It
 * takes the API client, log sink, context and input validator from the app component and wraps the
 * client in the core change-password service.
 */
package changepassword.view;

import java.util.Objects;

import app.di2.AppComponent;
import app.di.factory2.Module;
import app.network.api.contract.ApiService;
import app.style.UiUtils;
import changepassword.presenter.ChangePasswordPresenter;

public class ChangePasswordFragment extends ChangePasswordFragmentBase {

    public ChangePasswordFragment() {
        super();
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        Module appModule = component.appModule;
        ApiService apiClient = component.getSharedPreferences.get();
        // Throws NullPointerException here if the component has no app module, before any
        // presenter is built.
        Objects.requireNonNull(appModule);
        presenter = new ChangePasswordPresenter(
                new app.core.main.shared.modules.features.password.change.presenter.ChangePasswordPresenter(apiClient),
                component.getPasswordStore.get(),
                component.contextProvider.get(),
                component.getSessionIdViewModelProvider.get());
    }
}
