/*
 * Carries an amount and a currency code, both kept as the strings Gson reads from JSON, with no
 * parsing or arithmetic. PaymentSchedule and FirstOrLastPayment call this class's equals and
 * hashCode from their own.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class InstructedAmount {
   @SerializedName("amount")
   private String amount;
   @SerializedName("currencyCode")
   private String currencyCode;

   public final String getAmount() {
      return this.amount;
   }

   public final String getCurrencyCode() {
      return this.currencyCode;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof InstructedAmount) {
            InstructedAmount amount = (InstructedAmount)other;
            // The raw strings are compared, so "10.0" and "10.00" are not equal even though they
            // are the same value.
            if(Intrinsics.areEqual(this.amount, amount.amount) && Intrinsics.areEqual(this.currencyCode, amount.currencyCode)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      String amount = this.amount;
      int result = (amount != null ? amount.hashCode() : 0) * 31;
      String currencyCode = this.currencyCode;
      return result + (currencyCode != null ? currencyCode.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "APInstructedAmount(amount=" + this.amount + ", currencyCode=" + this.currencyCode + ")";
   }
}
