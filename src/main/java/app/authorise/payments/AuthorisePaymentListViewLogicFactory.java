/*
 * Builds an AuthorisePaymentListViewLogic on demand from twelve injected providers. The
 * constructor only stores the providers and resolves none of them. Each get() call resolves all
 * twelve providers at that moment and passes their values, in a fixed order, to a new logic
 * object. Whether two logic objects share a dependency therefore depends on how each provider is
 * scoped, not on this class.
 */
package app.authorise.payments;

import android.app.Application;
import android.content.Context;

import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;

import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.authorise.payments.contract.AuthorisePaymentsDataSource;
import app.authorise.payments.contract.AutomaticPaymentsDataSource;
import app.navigation2.IntentNavigator;
import app.payments.authorisation.view.PaymentAuthorisationView;
import app.payments.events.handler.EventHandler;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get() is declared to return Object and callers must cast
 * the result to AuthorisePaymentListViewLogic.
 */
public final class AuthorisePaymentListViewLogicFactory implements Provider {

  public final Provider<Application> applicationProvider;
  public final Provider<Context> contextProvider;
  /**
   * Supplies a LogSink despite the field's name; its value goes third into the logic constructor.
   */
  public final Provider<LogSink> authenticatorProvider;
  public final Provider<AuthorisePaymentsDataSource> authorisePaymentsDataSourceProvider;
  public final Provider<PaymentAuthorisationView> paymentAuthorisationViewProvider;
  /**
   * Supplies a SessionState; its value goes sixth into the logic constructor.
   */
  public final Provider<SessionState> authenticationServiceProvider;
  public final Provider<IntentNavigator> intentNavigatorProvider;
  public final Provider<IPushNotificationSubscriptionProvider> pushNotificationSubscriptionProvider;
  public final Provider<PreferenceStore> preferencesStoreProvider;
  public final Provider<ErrorLogger> errorLoggerProvider;
  public final Provider<EventHandler> eventHandlerProvider;
  public final Provider<AutomaticPaymentsDataSource> automaticPaymentsDataSourceProvider;

  /**
   * Arguments are positional: provider through provider12 are stored in declaration order, and
   * get() passes them on in that same order. Reordering the parameters or fields means reordering
   * the logic constructor call as well, or values of the same type could land in the wrong slot.
   */
  public AuthorisePaymentListViewLogicFactory(Provider<Application> provider,
      Provider<Context> provider2, Provider<LogSink> provider3,
      Provider<AuthorisePaymentsDataSource> provider4,
      Provider<PaymentAuthorisationView> provider5,
      Provider<SessionState> provider6,
      Provider<IntentNavigator> provider7,
      Provider<IPushNotificationSubscriptionProvider> provider8,
      Provider<PreferenceStore> provider9,
      Provider<ErrorLogger> provider10,
      Provider<EventHandler> provider11,
      Provider<AutomaticPaymentsDataSource> provider12) {
    this.applicationProvider = provider;
    this.contextProvider = provider2;
    this.authenticatorProvider = provider3;
    this.authorisePaymentsDataSourceProvider = provider4;
    this.paymentAuthorisationViewProvider = provider5;
    this.authenticationServiceProvider = provider6;
    this.intentNavigatorProvider = provider7;
    this.pushNotificationSubscriptionProvider = provider8;
    this.preferencesStoreProvider = provider9;
    this.errorLoggerProvider = provider10;
    this.eventHandlerProvider = provider11;
    this.automaticPaymentsDataSourceProvider = provider12;
  }

  /**
   * Calls get() on every provider, in argument order, each time it runs, so every call yields a
   * separate logic instance. If any provider throws, no logic object is built and the exception
   * propagates to the caller.
   */
  public Object get() {
    return new AuthorisePaymentListViewLogic(this.applicationProvider.get(),
        this.contextProvider.get(),
        this.authenticatorProvider.get(),
        this.authorisePaymentsDataSourceProvider.get(),
        this.paymentAuthorisationViewProvider.get(),
        this.authenticationServiceProvider.get(),
        this.intentNavigatorProvider.get(),
        this.pushNotificationSubscriptionProvider.get(),
        this.preferencesStoreProvider.get(),
        this.errorLoggerProvider.get(),
        this.eventHandlerProvider.get(),
        this.automaticPaymentsDataSourceProvider.get());
  }
}
