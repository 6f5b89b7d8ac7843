/*
 * Submits a password change by filling in and running a ChangePasswordQuery from the
 * SessionProvider, then reports to a SubmitCallback view. The first runnable passed to execute
 * sorts results by errorCode: zero converts the query into a TokenRecord for onSubmitSuccess,
 * 600604 goes to onError, and any other code goes to onSubmitFailure. The second runnable reports
 * onError. The view is held behind a weak proxy and reset to an empty one on disconnect.
 */
package app.core.main.shared.modules.features.password.change.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.proxy.WeakProxies;
import app.garvelix.data.TokenRecord;
import app.core.main.shared.modules.features.password.change.presenter.contract.FormContract;
import app.core.main.shared.modules.features.password.change.presenter.contract.SessionProvider;
import app.network.queries.ChangePasswordQuery;

public class FormPresenter implements FormContract {
    public SubmitCallback view;
    public final SessionProvider sessionProvider;

    public FormPresenter(@NonNull SessionProvider req) {
        this.view = WeakProxies.newEmptyProxy(SubmitCallback.class);
        this.sessionProvider = req;
    }

    @Override
    public void setView(@NonNull SubmitCallback view) {
        this.view = WeakProxies.newProxy(view, SubmitCallback.class);
    }

    @Override
    public void submitRequest(@Nullable String oldPassword, @NonNull String newPassword, @Nullable String code) {
        // The query comes from the provider on each call and is changed in place. Both runnables
        // read their result fields from this same instance.
        final ChangePasswordQuery query = sessionProvider.getSession();
        query.oldPassword = oldPassword;
        query.newPassword = newPassword;
        // The confirmation is set to the new password, so no separate confirmation is taken from
        // the form.
        query.newPasswordConfirmation = newPassword;
        query.executionKey = code;

        query.execute(new Runnable() {
            @Override
            public void run() {
                ChangePasswordQuery request = query;

                if (request.errorCode == 0) {
                    view.onSubmitSuccess(convert(request));
                } else if (request.errorCode == 600604) {
                    view.onError(request.errorCode, request.errorMessage);
                } else {
                    // appStoreURL and executionKey fill the title and message parameters of
                    // onSubmitFailure.
                    view.onSubmitFailure(request.errorCode, request.errorMessage,
                            request.appStoreURL, request.executionKey);

                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                view.onError(query.errorCode, query.errorMessage);
            }
        });
    }

    @NonNull
    private TokenRecord convert(@NonNull ChangePasswordQuery request) {
        // Copies the query's fields one by one onto a new TokenRecord, so each success gets a
        // fresh record.
        TokenRecord record = new TokenRecord();
        record.customerNumber = request.deviceId;
        record.tokenSerial = request.deviceStatus;
        record.phoneNumber = request.deviceType;
        record.expiryDate = request.bypassDate;
        record.userId = request.executionKey;
        record.email = request.registrationEmailAddress;
        record.activationCode = request.registrationPhoneNumber;
        record.active = request.authenticatorOnlyMode;
        return record;
    }

    @Override
    public void disconnect() {
        this.view = WeakProxies.newEmptyProxy(SubmitCallback.class);
    }
}
