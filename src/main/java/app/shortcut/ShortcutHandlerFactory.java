/*
 * Creates a BusinessShortcutHandler on each get(), resolving all five dependencies from their
 * providers at call time rather than at construction. It implements the raw Provider type, so
 * get() is declared to return Object and callers must cast the result to use it as a handler.
 */
package app.shortcut;

import android.content.Context;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.notification.api.NotificationSupport;
import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.NavMenuContract;
import javax.inject.Provider;

public final class ShortcutHandlerFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<NavMenuContract> shortcutDataSourceProvider;
    public final Provider<NotificationSupport> featureToggleProvider;
    public final Provider<SessionState> sessionStateProvider;
    public final Provider<LogSink> shortcutLoggerProvider;

    public ShortcutHandlerFactory(Provider<Context> contextProvider, Provider<NavMenuContract> shortcutDataSourceProvider, Provider<NotificationSupport> featureToggleProvider, Provider<SessionState> sessionStateProvider, Provider<LogSink> shortcutLoggerProvider) {
        this.contextProvider = contextProvider;
        this.shortcutDataSourceProvider = shortcutDataSourceProvider;
        this.featureToggleProvider = featureToggleProvider;
        this.sessionStateProvider = sessionStateProvider;
        this.shortcutLoggerProvider = shortcutLoggerProvider;
    }

    @Override
    public Object get() {
        // The argument order follows the handler constructor: context, nav menu contract (stored
        // as the fallback), feature toggle, session state and logger. The session state is the one
        // dependency the business subclass adds over the base handler.
        return new BusinessShortcutHandler(contextProvider.get(),
                shortcutDataSourceProvider.get(),
                featureToggleProvider.get(),
                sessionStateProvider.get(),
                shortcutLoggerProvider.get());
    }
}
