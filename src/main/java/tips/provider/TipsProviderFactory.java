/*
 * Builds a TipsProvider from three injected providers, fetching the context, preference store and
 * session on each call to get. Because the raw Provider type is implemented, get returns Object
 * and callers must cast the result. Each call makes a new TipsProvider, so instances do not share
 * their last check time.
 */
package tips.provider;

import android.content.Context;

import javax.inject.Provider;

import app.account.session.SessionState;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;

public final class TipsProviderFactory implements Provider {

    public final Provider<Context> contextProvider;
    public final Provider<PreferenceStore> sharedPreferencesProvider;
    public final Provider<SessionState> sessionProvider;

    public TipsProviderFactory(Provider<Context> contextProvider, Provider<PreferenceStore> sharedPreferencesProvider, Provider<SessionState> sessionProvider) {
        this.contextProvider = contextProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        PreferenceStore sharedPreferences = this.sharedPreferencesProvider.get();
        SessionState session = this.sessionProvider.get();
        return new TipsProvider(context, sharedPreferences, session);
    }
}
