package app.push.impl;

import app.account.session.SessionState;

public final class SubscriptionSourceFactory implements o.a.a {
  public final o.a.a<SessionState> provider;

  public SubscriptionSourceFactory(o.a.a<SessionState> sessionStateProvider) {
    this.provider = sessionStateProvider;
  }

  /**
   * Creates a new SubscriptionSourceImpl on each call around the SessionState the provider
   * returns.
   */
  @Override
  public Object get() {
    SessionState sessionState = provider.get();
    return new SubscriptionSourceImpl(sessionState);
  }
}
