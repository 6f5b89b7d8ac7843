/*
 * A javax.inject Provider that builds a fresh NetworkInterceptors on every get call, reading the
 * Context from the injected provider at that moment.
 */
package app.banking.server.query;

import android.content.Context;

import javax.inject.Provider;

public final class NetworkInterceptorsFactory implements Provider {
   public final Provider<Context> contextProvider;

   public NetworkInterceptorsFactory(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public Object get() {
      Context context = this.contextProvider.get();
      return new NetworkInterceptors(context);
   }
}
