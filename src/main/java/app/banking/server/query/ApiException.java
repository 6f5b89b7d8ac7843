/*
 * A checked exception whose single constructor always requires both a message and an underlying
 * cause.
 */
package app.banking.server.query;

public final class ApiException extends Exception {
   public ApiException(String message, Throwable cause) {
      super(message, cause);
   }
}
