/*
 * Supplies two OkHttp interceptors through the InterceptorSource contract. Each is built by a
 * Kotlin lazy delegate on the first getter call and then reused on every later call. The main
 * interceptor forwards each request unchanged, while the logging one comes from
 * LoggingInterceptorProvider.
 */
package app.banking.server.query;

import android.content.Context;

import okhttp3.Interceptor;

import app.network.api.contract.InterceptorSource;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NetworkInterceptors implements InterceptorSource {
   public final Lazy interceptor$delegate;
   public final Lazy loggingInterceptor$delegate;
   public final Context context;

   public NetworkInterceptors(Context context) {
      this.context = context;
      // Lazily creates the network interceptor on first use
      final class InterceptorLambda extends Lambda implements Function0 {
         InterceptorLambda() {
            super(0);
         }

         @Override
         public Object invoke() {
            Context appContext = NetworkInterceptors.this.context;
            // The debug-build inspection interceptor: no served library matches it, so requests pass through unchanged.
            return (Interceptor) chain -> chain.proceed(chain.request());
         }
      }
      this.interceptor$delegate = kotlin.LazyKt.lazy(new InterceptorLambda());
      // kotlin.LazyKt.lazy uses synchronized initialization by default, so concurrent first calls
      // still yield one logging interceptor.
      this.loggingInterceptor$delegate = kotlin.LazyKt.lazy(LoggingInterceptorProvider.INSTANCE);
   }

   @Override
   public Interceptor getInterceptor() {
      // The cast is needed because the delegate is an untyped Lazy. It succeeds because the lambda
      // returns an Interceptor.
      return (Interceptor)this.interceptor$delegate.getValue();
   }

   @Override
   public Interceptor getLoggingInterceptor() {
      return (Interceptor)this.loggingInterceptor$delegate.getValue();
   }
}
