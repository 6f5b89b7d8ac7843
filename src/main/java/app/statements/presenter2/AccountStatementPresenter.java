/*
 * Loads one account's statements through the API service and passes the decoded result to a stream
 * listener. Every callback reports through target, which attachListener replaces with a wrapper
 * built by WeakProxies.newProxy. On success the JSON becomes an AccountStatements stored in a
 * StatementsBundle. Failures and warnings are passed on unchanged.
 */
package app.statements.presenter2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.StreamSource;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.statements.contract.AccountStatementsView;
import app.statements.model.AccountStatements;
import app.statements.screen.StatementsBundle;

import com.google.gson.Gson;

public class AccountStatementPresenter extends ServiceProxy<StreamSource.StreamListener> implements AccountStatementsView
{
    public final ApiService service;

    public AccountStatementPresenter(@NonNull ApiService service)
    {
        super(StreamListener.class);
        this.service = service;
    }

    @Override
    public void attachListener(StreamListener listener)
    {
        target = WeakProxies.newProxy(listener, targetClass);
    }

    @Override
    public void loadStatement(@NonNull String documentId)
    {
        // The id is appended as given: "abc" gives "/api/documents/statements/abc".
        String path = "/api/documents/statements/" + documentId;
        service.loadAccounts("AccountStatements", path, new ApiService.ApiResponseCallback()
        {
            @Override
            public void onFailure(int status, @Nullable String statusMessage)
            {
                target.onError(status, statusMessage);
            }

            @Override
            public void onSuccess(@Nullable String result)
            {
                // A new Gson instance is made for each response. A null body decodes to null, so
                // the listener gets a bundle whose getStatements returns null.
                AccountStatements accountStatement = new Gson().fromJson(result, AccountStatements.class);
                StatementsBundle statementBundle = new StatementsBundle();
                // This key must match the one StatementsBundle.getStatements reads, or that getter
                // returns null.
                statementBundle.bundle.putSerializable("SBWSAL", accountStatement);
                target.onItem(statementBundle);
            }

            @Override
            public void onWarning(int warning, @Nullable String message)
            {
                target.onWarning(warning, message);
            }
        });
    }
}
