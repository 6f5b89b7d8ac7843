/*
 * Supplies the ChangePasswordQuery that FormPresenter fills in and executes; it is declared
 * non-null.
 */
package app.core.main.shared.modules.features.password.change.presenter.contract;

import androidx.annotation.NonNull;

import app.network.queries.ChangePasswordQuery;

public interface SessionProvider {
    @NonNull
    ChangePasswordQuery getSession();
}
