/*
 * Loads the list of statement groups through the API service and passes the decoded result to a
 * stream listener. Callbacks go through target, which attachListener replaces with a wrapper built
 * by WeakProxies.newProxy. On success the JSON becomes an AccountGroups wrapped in a
 * StatementsBundle. Failures and warnings are passed on with their codes and messages unchanged.
 */
package app.statements.presenter2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.StreamSource;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.statements.contract.StatementGroupsView;
import app.statements.model.AccountGroups;
import app.statements.screen.StatementsBundle;

import com.google.gson.Gson;

public class StatementGroupsPresenter extends ServiceProxy<StreamSource.StreamListener> implements StatementGroupsView
{
    public final ApiService service;

    public StatementGroupsPresenter(@NonNull ApiService service)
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
    public void loadStatementGroups()
    {
        service.loadAccounts("Statements", "/api/documents/statements", new ApiService.ApiResponseCallback()
        {
            @Override
            public void onFailure(int status, @Nullable String statusMessage)
            {
                target.onError(status, statusMessage);
            }

            @Override
            public void onSuccess(@Nullable String result)
            {
                // A null body decodes to null, which is still wrapped and delivered.
                AccountGroups accountStatement = new Gson().fromJson(result, AccountGroups.class);
                StatementsBundle statementBundle = new StatementsBundle();
                // StatementsBundle.getStatements reads a different key, so readers must fetch this
                // key from the bundle directly and cast the value to AccountGroups.
                statementBundle.bundle.putSerializable("SBWSRG", accountStatement);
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
