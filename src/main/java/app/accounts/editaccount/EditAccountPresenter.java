/*
 * Sends an account nickname change to the API, passes the outcome to a string stream listener, and
 * builds the intent that opens the edit-account screen. A listener is attached first and stored as
 * the proxy target. updateNickname then builds an EditNicknameQuery and hands it to the
 * ApiService, and the callback forwards failure, warning and cancel outcomes to that target.
 */
package app.accounts.editaccount;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.data.StreamSource;
import app.network.api.contract.ApiService;
import app.network.queries.EditNicknameQuery;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.accounts.editaccount.view.EditAccountView;

import nz.co.belretro.droidbusinessbanking.features.accounts.editaccount.ui.EditAccountActivity;

public final class EditAccountPresenter extends ServiceProxy<StreamSource.StreamListener<String>> implements EditAccountView {

    @NonNull
    public final Context context;
    @NonNull
    public final ApiService networkRequestProvider;

    public EditAccountPresenter(@NonNull final Context context, @NonNull final ApiService networkRequestProvider) {
        // The double cast through a raw Class is needed because a class literal cannot carry the
        // String type argument.
        super((Class<StreamSource.StreamListener<String>>) (Class) StreamSource.StreamListener.class);
        this.context = context;
        this.networkRequestProvider = networkRequestProvider;
    }

    @Override
    public void attachListener(final StreamSource.StreamListener<String> presenterListener) {
        // Replaces the target on each call, wrapping the listener through WeakProxies for the
        // listener interface type.
        target = WeakProxies.newProxy(presenterListener, this.targetClass);
    }

    @Override
    public void updateNickname(final int accountIndex, @NonNull final String newNickname) {
        final EditNicknameQuery query = new EditNicknameQuery(context);
        query.accountIndex = accountIndex;
        query.newNickname = newNickname;

        networkRequestProvider.executeQuery(query, new ApiService.ApiVoidCallback() {
            @Override
            public void onFailure(final int statusCode, final String errorMsg) {
                // Reports the query's own errorMessage rather than the errorMsg argument;
                // onWarning likewise takes both code and message from the query.
                target.onError(statusCode, query.errorMessage);
            }

            @Override
            public void onCancel() {
                // A cancel reaches the listener as an empty-string item, not as an error.
                target.onItem("");
            }

            @Override
            public void onWarning(final int statusCode, final String errorMsg) {
                target.onWarning(query.errorCode, query.errorMessage);
            }
        });
    }

    @Override
    public Intent createEditAccountIntent() {
        return new Intent(context, EditAccountActivity.class);
    }
}
