/*
 * Holds a frequency code and its description as Gson reads them from JSON, forming the
 * paymentFrequency part of PaymentSchedule. Both fields have getters and both decide equality.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentFrequency {
   @SerializedName("code")
   private String code;
   @SerializedName("description")
   private String description;

   public final String getCode() {
      return this.code;
   }

   public final String getDescription() {
      return this.description;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof PaymentFrequency) {
            PaymentFrequency frequency = (PaymentFrequency)other;
            // Two frequencies with the same code but different description text are unequal,
            // because the description is compared as well.
            if(Intrinsics.areEqual(this.code, frequency.code) && Intrinsics.areEqual(this.description, frequency.description)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      String code = this.code;
      int result = (code != null ? code.hashCode() : 0) * 31;
      String description = this.description;
      return result + (description != null ? description.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "APPaymentFrequency(code=" + this.code + ", description=" + this.description + ")";
   }
}
