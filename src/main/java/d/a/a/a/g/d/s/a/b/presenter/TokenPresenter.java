/*
 * Presenter contract: setView takes a nullable TokenCallback, and loadToken starts a load whose
 * result arrives as a TokenSnapshot through onTokenLoaded.
 */
package d.a.a.a.g.d.s.a.b.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.a.a.g.d.s.a.tokens.TokenSnapshot;

public interface TokenPresenter {
    void loadToken();

    void setView(@Nullable TokenCallback tokenCallback);

    public interface TokenCallback {
        void onTokenLoaded(@NonNull TokenSnapshot tokenSnapshot);
    }
}
