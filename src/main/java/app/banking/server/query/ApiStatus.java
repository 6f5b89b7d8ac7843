/*
 * Mutable holder for a status code, a title, detail text and a flag telling whether the operation
 * may be retried.
 */
package app.banking.server.query;

import androidx.annotation.NonNull;

public class ApiStatus {
   public boolean retryable;
   public int statusCode;
   public String title;
   public String detail;

   public ApiStatus(int statusCode, @NonNull String title, @NonNull String detail, boolean retryable) {
      this.retryable = retryable;
      this.statusCode = statusCode;
      this.title = title;
      this.detail = detail;
   }

   @NonNull
   public String getDetail() {
      String result;
      // The fields are public and can be set to null after construction, so a null detail falls
      // back to an empty string to keep the @NonNull promise.
      if (this.detail != null) {
         result = this.detail;
      } else {
         result = "";
      }

      return result;
   }
}
