/*
 * Implements SessionProvider by returning a new ChangePasswordQuery on each getSession call, so no
 * query instance is shared between calls.
 */
package changepassword.presenter.factory;

import androidx.annotation.NonNull;

import app.core.main.shared.modules.features.password.change.presenter.contract.SessionProvider;
import app.network.queries.ChangePasswordQuery;

/**
 * Factory for the change password request.
 */
public class PasswordRequestFactory implements SessionProvider {

    @NonNull
    @Override
    public ChangePasswordQuery getSession() {
        return new ChangePasswordQuery();
    }

}
