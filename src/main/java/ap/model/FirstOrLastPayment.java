/*
 * Pairs a payment amount, an InstructedAmount, with an indicator string, both read from JSON by
 * Gson; PaymentSchedule holds it as firstOrLastPayment. Equality and hashing are by value over
 * both fields and call into InstructedAmount's own equals and hashCode.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FirstOrLastPayment {
   @SerializedName("paymentAmount")
   private InstructedAmount paymentAmount;
   @SerializedName("indicator")
   private String indicator;

   public final String getIndicator() {
      return this.indicator;
   }

   public final InstructedAmount getPaymentAmount() {
      return this.paymentAmount;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof FirstOrLastPayment) {
            FirstOrLastPayment payment = (FirstOrLastPayment)other;
            if(Intrinsics.areEqual(this.paymentAmount, payment.paymentAmount) && Intrinsics.areEqual(this.indicator, payment.indicator)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      InstructedAmount paymentAmount = this.paymentAmount;
      // The amount's hash is multiplied by 31 and the indicator's hash is added, with null
      // counting as 0; when both are null the hash is 0.
      int result = (paymentAmount != null ? paymentAmount.hashCode() : 0) * 31;
      String indicator = this.indicator;
      return result + (indicator != null ? indicator.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "APFirstOrLastPayment(paymentAmount=" + this.paymentAmount + ", indicator=" + this.indicator + ")";
   }
}
