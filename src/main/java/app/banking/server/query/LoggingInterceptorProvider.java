/*
 * A zero-argument Kotlin function whose shared INSTANCE is handed to lazy. It builds an OkHttp
 * logging interceptor at BASIC level, which logs request and response lines but no headers or
 * bodies.
 */
package app.banking.server.query;

import okhttp3.logging.HttpLoggingInterceptor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoggingInterceptorProvider extends Lambda implements Function0 {
   public static final LoggingInterceptorProvider INSTANCE = new LoggingInterceptorProvider();

   public LoggingInterceptorProvider() {
      super(0);
   }

   @Override
   public Object invoke() {
      HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
      interceptor.level(HttpLoggingInterceptor.Level.BASIC);
      return interceptor;
   }
}
