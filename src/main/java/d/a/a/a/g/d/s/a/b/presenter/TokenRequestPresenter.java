/*
 * Loads a TokenSnapshot by running a GeneralInformationQuery and passes it to the view set through
 * setView. Only a completed query with errorCode 0 reaches the view. Failures and warnings are
 * dropped, so the view gets no call.
 */
package d.a.a.a.g.d.s.a.b.presenter;

import androidx.annotation.Nullable;

import app.network.api.contract.ApiService;
import app.network.queries.GeneralInformationQuery;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

import d.a.a.a.g.d.s.a.tokens.TokenSnapshot;

public class TokenRequestPresenter extends ServiceProxy<TokenPresenter.TokenCallback> implements TokenPresenter {
    public final ApiService apiService;

    public TokenRequestPresenter(ApiService apiService2) {
        super(TokenPresenter.TokenCallback.class);
        this.apiService = apiService2;
    }

    @Override
    public void setView(TokenPresenter.TokenCallback tokenCallback) {
        // Wraps the view through WeakProxies.newProxy and stores it as target, which onCancel
        // calls.
        this.target = (TokenPresenter.TokenCallback) WeakProxies.newProxy(tokenCallback, this.targetClass);
    }

    @Override
    public void loadToken() {
        GeneralInformationQuery query = new GeneralInformationQuery();
        this.apiService.executeQuery(query, new ApiService.ApiVoidCallback() {
            @Override
            public void onCancel() {
                // The result is read from the captured query object. A non-zero errorCode means no
                // snapshot is made.
                if (query.errorCode == 0) {
                    TokenSnapshot snapshot = new TokenSnapshot(query);
                    ((TokenPresenter.TokenCallback) TokenRequestPresenter.this.target).onTokenLoaded(snapshot);
                }
            }

            @Override
            public void onFailure(int i, @Nullable String str) {
            }

            @Override
            public void onWarning(int i, @Nullable String str) {
            }
        });
    }
}
