/*
 * Injection provider that builds a new SubscriptionSourceImpl on each get call around the
 * SessionState the wrapped provider returns.
 */
package app.push.impl;

import app.account.session.SessionState;

public final class SubscriptionSourceFactory implements javax.inject.Provider {
  public final javax.inject.Provider<SessionState> provider;

  public SubscriptionSourceFactory(javax.inject.Provider<SessionState> sessionStateProvider) {
    this.provider = sessionStateProvider;
  }

  @Override
  public Object get() {
    SessionState sessionState = provider.get();
    return new SubscriptionSourceImpl(sessionState);
  }
}
